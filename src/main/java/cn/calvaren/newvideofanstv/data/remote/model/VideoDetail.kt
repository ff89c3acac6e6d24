package cn.calvaren.newvideofanstv.data.remote.model

import java.io.Serializable

/**
 * 视频详情 response; data is absent when the request fails.
 */
data class VideoDetail(val data: VideoDetailData) : Serializable

/**
 * The video with its detail text and its episodes in play order.
 */
data class VideoDetailData(
    val id: Long,
    val name: String,
    val img: String,
    val type: Int,
    val detail: Detail,
    val plays: List<VideoPlay>
) : Serializable
