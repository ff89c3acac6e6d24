/*
 * Gives each discover list row a type that the multi-item adapter reads to choose its layout.
 */
package cn.calvaren.videofanstv.model.entity

import cn.calvaren.videofanstv.data.remote.model.BannerAd
import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable
import java.util.ArrayList

data class DiscoverType(val type: Int) : MultiItemEntity, Serializable{

    /**
     * Declared outside the constructor, so equals, hashCode and copy ignore it.
     */
    var banner : MutableList<BannerAd> = ArrayList()

    override fun getItemType(): Int = type

    /**
     * Allowed values for type, returned by getItemType.
     */
    companion object{
        const val ADS = 0
        const val HEADER_LIST = 1
        const val PLAY_LIST = 2
    }

}
