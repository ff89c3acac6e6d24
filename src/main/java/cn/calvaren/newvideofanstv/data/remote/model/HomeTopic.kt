/*
 * Combines an integer code and a message string with a HomeData payload, all serializable.
 */
package cn.calvaren.newvideofanstv.data.remote.model

import java.io.Serializable

data class HomeTopic(
    val code: Int,
    val message: String,
    val data: HomeData,
) : Serializable
