package cn.calvaren.newvideofanstv.data.remote.model

import java.io.Serializable

/**
 * Resolved streams of one play page.
 */
data class VideoPlayData(val data: PlayData) : Serializable
