/*
 * Marks a topic-page row as the cover or the movie list for a multi-type adapter.
 */
package cn.calvaren.videofanstv.data.remote.model

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

/**
 * Description:专题type
 **/
data class SpecialType(val type: Int):MultiItemEntity,Serializable{
    companion object{
        const val COVER=0
        const val MOVIE_LIST=1
    }

    /**
     * Neither body property counts in equals; detailData starts null.
     */
    var detailData:CoverDetail?=null

    var movielist:List<TopicVideoData>? = arrayListOf()

    override fun getItemType(): Int {
        return type
    }

    override fun toString(): String {
        return "SpecialType(type=$type)"
    }


}
