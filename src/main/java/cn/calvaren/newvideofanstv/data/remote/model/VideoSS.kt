package cn.calvaren.newvideofanstv.data.remote.model

import java.io.Serializable

/**
 * default 1 marks the domain to use.
 */
data class VideoSS(val default: Int, val url: String) : Serializable
