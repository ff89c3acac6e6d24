package cn.calvaren.moviefans.data.remote.model

import java.io.Serializable

/**
 * Hot search words; data is empty when the server has none.
 */
data class HotSearchList(val code: Int, val data: List<HotSearch>) : Serializable
