/*
 * Serializable rule record; min and max are strings, so comparing them numerically needs parsing.
 */
package cn.calvaren.newvideofanstv.data.remote.model

import java.io.Serializable

data class RuleDetail(
    val min: String,
    val max: String,
    val type: String,
    val clarityId: String
) : Serializable
