package cn.calvaren.newvideofanstv.data.remote.model

import java.io.Serializable

/**
 * 视频详情
 * */
data class Detail(
    val director: String,
    val actor: String,
    val host: String,
    val guest: String,
    val episodeNum: Int, // 集数
    val episodeText: String, // 备注
    val summary: String, // 简介
    val superId: Int,
    val tagText: String, // 标签文字
    val actorText: String // 演员文字
) : Serializable
