/*
 * Has the same shape as DomainShSS: a ClipSS list and a VideoSS list.
 */
package cn.calvaren.newvideofanstv.data.remote.model

import java.io.Serializable

data class DomainZsSS(
    val clip: List<ClipSS>,
    val video: List<VideoSS>,
) : Serializable
