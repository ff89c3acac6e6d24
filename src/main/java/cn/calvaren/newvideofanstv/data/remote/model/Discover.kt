package cn.calvaren.newvideofanstv.data.remote.model

import java.io.Serializable

/**
 * 发现页数据
 * */
data class Discover(
    val code: Int,
    val message: String,
    val data: DiscoverData
) : Serializable
