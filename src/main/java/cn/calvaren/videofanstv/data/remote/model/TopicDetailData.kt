/*
 * A topic's id, creator id, title, info, summary and image string.
 */
package cn.calvaren.videofanstv.data.remote.model

import java.io.Serializable

data class TopicDetailData(
    val id:Int,
    val createUserId:Int,
    val title:String,
    val info:String,
    val summary:String,
    val img:String
):Serializable
