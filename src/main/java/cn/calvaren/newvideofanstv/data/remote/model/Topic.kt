/*
 * Serializable topic record that carries its list of videos and reports a layout type to a
 * multi-item list adapter.
 */
package cn.calvaren.newvideofanstv.data.remote.model

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

data class Topic(
    val id: Int,
    val createUserId: Int,
    val topicId: Int,
    val isHome: Int,
    val ordersHome: Int,
    val isDiscover: Int,
    val ordersDiscover: Int,
    val showType: Int,
    val img: String,
    val title: String,
    val info: String,
    val summary: String,
    val isDelete: Any,
    val videoList: List<Video>) : MultiItemEntity, Serializable {

    companion object {
        const val FEED_PLAYLIST = 0
        const val FEED_SIXLIST = 1
    }

    /**
     * Shifts the one-based showType down to the zero-based constants: showType 1 gives
     * FEED_PLAYLIST and 2 gives FEED_SIXLIST, while other values give types with no constant here.
     */
    override fun getItemType(): Int = showType-1 //0 1

}
