/*
 * Tags a personal-center row with a view type for a multi-type adapter, carrying history or liked
 * entries.
 */
package cn.calvaren.videofanstv.data.remote.model

import cn.calvaren.moviefans.data.remote.model.LikeData
import cn.calvaren.newvideofanstv.data.local.db.entity.MovieHistoryEntity
import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

/**
 * Description:个人中心 type
 **/
data class MineFeedType(val type: Int):MultiItemEntity,Serializable{
    companion object{
        const val CACHE=0
        const val HISTORY=1
        const val LIKE=2
    }

    /**
     * Body properties are outside equals and hashCode, so equality depends on type alone.
     */
    var historyList:List<MovieHistoryEntity> = arrayListOf()

    var likeList:List<LikeData> =arrayListOf()

    override fun getItemType(): Int {
        return type
    }

    override fun toString(): String {
        return "MineFeedType(type=$type)"
    }


}
