package cn.calvaren.newvideofanstv.data.remote.model

import java.io.Serializable

/**
 * 发现页数据
 * */
data class DiscoverData(
    val names: List<Header>,
    val topics: List<DiscoverTopic>
) : Serializable
