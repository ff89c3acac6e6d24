/*
 * Immutable serializable holder for an integer default, a URL string and a token.
 */
package cn.calvaren.newvideofanstv.data.remote.model

import java.io.Serializable

data class Surl(
    val default: Int,
    val url: String,
    val token: String
) : Serializable
