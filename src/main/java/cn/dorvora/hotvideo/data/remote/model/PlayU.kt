package cn.dorvora.hotvideo.data.remote.model

import java.io.Serializable

/**
 * 视频解析结果数据模型
 * @param items 多画质信息列表
 * @param parseSuccess 解析是否成功
 */
data class PlayU(
    val items: List<ItemU>,
    val parseSuccess: Boolean,
    val source: Int,
    val sourceUrl: String,
) : Serializable
