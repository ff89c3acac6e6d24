/*
 * Holds one topic video entry and can be written with standard Java object serialization.
 */
package cn.calvaren.videofanstv.data.remote.model

import java.io.Serializable

data class TopicVideoData(
    val id: Long,
    val img: String,
    val name: String,
    val type: Int,
    val updateText: String
): Serializable
