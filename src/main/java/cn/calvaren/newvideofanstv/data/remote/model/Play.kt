/*
 * Holds one playable entry: image, url, type and resolution strings plus an Int named default.
 */
package cn.calvaren.newvideofanstv.data.remote.model

import java.io.Serializable

data class Play(
    val image: String,
    val default: Int,
    val type: String,
    val resolution: String,
    val url: String
) : Serializable
