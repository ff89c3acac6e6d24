/*
 * Serializable immutable record of an integer source code, a name and a parse string.
 */
package cn.calvaren.newvideofanstv.data.remote.model

import java.io.Serializable

data class Source(val source: Int, val name: String, val parse: String) : Serializable
