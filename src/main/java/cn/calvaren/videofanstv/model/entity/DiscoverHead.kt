/*
 * Pairs a response code and message with a list of header entries.
 */
package cn.calvaren.videofanstv.model.entity

import java.io.Serializable

data class DiscoverHead(val code:Int, val message: String, val data: List<HeadData>): Serializable
