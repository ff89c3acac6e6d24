/*
 * Holds a list of Topic entries as the one field of a serializable value.
 */
package cn.calvaren.newvideofanstv.data.remote.model

import java.io.Serializable

data class HomeData(
    val topics: List<Topic>,
) : Serializable
