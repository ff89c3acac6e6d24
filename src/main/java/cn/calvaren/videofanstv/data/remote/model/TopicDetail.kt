/*
 * Response envelope for a topic: status code, message and TopicDetailData.
 */
package cn.calvaren.videofanstv.data.remote.model

import java.io.Serializable

data class TopicDetail(
    val code:Int,
    val message: String,
    val data: TopicDetailData
): Serializable
