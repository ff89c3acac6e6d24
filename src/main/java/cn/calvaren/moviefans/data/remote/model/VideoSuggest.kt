/*
 * Serializable response wrapper holding a status code, suggestion list and message.
 */
package cn.calvaren.moviefans.data.remote.model

import java.io.Serializable

data class VideoSuggest(val code:Int,
                        val data:List<Suggest>,
                        val message:String):Serializable
