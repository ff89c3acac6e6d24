/*
 * Pairs a list of Stream values with a lang string, in a form Java serialization can write.
 */
package cn.calvaren.newvideofanstv.data.remote.model

import java.io.Serializable

data class PlayData(
    val streams: List<Stream>,
    val lang: String
) : Serializable
