package cn.calvaren.videofanstv.data.remote.model

import java.io.Serializable

/**
 * type: 0 opens the player for id, 2 a calvaren:// link in url, 3 url in a viewer.
 */
data class BannerAd(
    val id: Long,
    val type: Int,
    val url: String,
    val title: String,
    val img: String
) : Serializable {
    /**
     * Indicator selection; kept out of equals and copy.
     */
    var isSelect: Boolean = false
}
