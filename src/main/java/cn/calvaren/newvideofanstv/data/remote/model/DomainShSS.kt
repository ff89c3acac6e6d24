/*
 * Holds one list of ClipSS and one list of VideoSS as a serializable value.
 */
package cn.calvaren.newvideofanstv.data.remote.model

import java.io.Serializable

data class DomainShSS(
    val clip: List<ClipSS>,
    val video: List<VideoSS>,
) : Serializable
