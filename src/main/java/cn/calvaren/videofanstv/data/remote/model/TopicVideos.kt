/*
 * Wraps a response code and message around a list of topic video entries.
 */
package cn.calvaren.videofanstv.data.remote.model

import java.io.Serializable

data class TopicVideos(
    val code: Int,
    val `data`: List<TopicVideoData>,
    val message: String
): Serializable
