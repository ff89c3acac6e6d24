package cn.dorvora.hotvideo.data.remote.model

import java.io.Serializable

/** 单条画质信息 */
data class ItemU(
    val resolution: String,
    val url: String,
) : Serializable
