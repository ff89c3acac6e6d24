/*
 * Serializable immutable pair of main and spare strings, both required non-null.
 */
package cn.calvaren.newvideofanstv.data.remote.model

import java.io.Serializable

data class SSP(val main: String, val spare: String) : Serializable
