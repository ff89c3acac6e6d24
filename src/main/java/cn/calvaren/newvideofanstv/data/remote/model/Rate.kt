/*
 * Serializable immutable record holding an id, three display strings and an integer order.
 */
package cn.calvaren.newvideofanstv.data.remote.model

import java.io.Serializable

data class Rate(
    val id: String,
    val text: String,
    val pre: String,
    val desc: String,
    val order: Int
) : Serializable
