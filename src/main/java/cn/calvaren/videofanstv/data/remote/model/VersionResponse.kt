/*
 * Carries release details such as version, title, content, download URL and MD5, with every field
 * a string.
 */
package cn.calvaren.videofanstv.data.remote.model

import java.io.Serializable

data class VersionResponse(
    val content: String,
    val forceupdate: String,//是否强制升级
    val MD5: String,
    val title: String,
    val url: String,
    val version: String,
    val createtime: String,
    val k: String,
    val v: String
):Serializable
