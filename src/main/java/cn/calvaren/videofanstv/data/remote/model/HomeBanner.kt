/*
 * Serializable wrappers for one banner answer from the server: a code and its ad list.
 */
package cn.calvaren.videofanstv.data.remote.model

import java.io.Serializable

/**
 * One banner list (carousel, subject ads, splash ad or pause ad).
 */
data class HomeBanner(val code: Int, val data: HomeBannerData) : Serializable

data class HomeBannerData(val adList: List<BannerAd>) : Serializable
