/*
 * Serializable immutable record pairing an integer id with a site string.
 */
package cn.calvaren.newvideofanstv.data.remote.model

import java.io.Serializable

data class Site(val id: Int, val site: String) : Serializable
