/*
 * Row model for a multi-item list whose constructor type, normally FILTER or MOVIE_LIST, is
 * returned as the item view type.
 */
package cn.calvaren.moviefans.data.remote.model

import cn.calvaren.newvideofanstv.data.remote.model.MovieEntity
import cn.calvaren.newvideofanstv.data.remote.model.TypeCate
import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

data class MovieType(val type: Int) : MultiItemEntity, Serializable {
    override fun getItemType(): Int {
        return type
    }

    /**
     * Body properties start null, are set after construction and are left out of equals, hashCode
     * and copy.
     */
    var filterlist: List<TypeCate>? = null
    var movielist: List<MovieEntity>? = null

    companion object {
        const val FILTER = 0
        const val MOVIE_LIST = 1
    }
}
