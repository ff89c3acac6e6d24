package cn.calvaren.newvideofanstv.data.remote.model

import java.io.Serializable

/**
 * Resolved streams of one play page.
 */
data class VideoPlayData(val code: Int, val message: String, val data: PlayData) : Serializable
