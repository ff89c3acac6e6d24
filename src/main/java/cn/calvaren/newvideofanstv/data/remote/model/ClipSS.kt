/*
 * Serializable pair of a default integer and a url string.
 */
package cn.calvaren.newvideofanstv.data.remote.model

import java.io.Serializable

data class ClipSS(val default: Int, val url: String) : Serializable {


}
