/*
 * Serializable list item whose type code selects an adapter view, with mutable lists filled after
 * construction to carry its content.
 */
package cn.calvaren.newvideofanstv.data.remote.model

import cn.calvaren.videofanstv.data.remote.model.BannerAd
import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

data class RecommendType(val type: Int) : MultiItemEntity, Serializable {
    /**
     * Returns the constructor type, so ADS or FEED_LIST decides the row layout.
     */
    override fun getItemType(): Int {
        return type
    }

    companion object {
        const val ADS = 0
        const val FEED_LIST = 1
    }

    /**
     * Body properties, so equals, hashCode and copy compare only type and ignore these lists.
     */
    var historyList = mutableListOf<Any>()
    var adList = mutableListOf<BannerAd>()
    var adSubjectList = mutableListOf<BannerAd>()
}
