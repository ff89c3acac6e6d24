/*
 * Wraps a list of Site values in one serializable holder.
 */
package cn.calvaren.newvideofanstv.data.remote.model

import java.io.Serializable

data class ParseSite(
    val parseSites: List<Site>
) : Serializable
