/*
 * Wraps ParseData with its own status code, message, cost and type.
 */
package cn.calvaren.videofanstv.data.remote.model

import java.io.Serializable

data class ParseEntity(val code:Int,val message:String,val cost:Double,val type:String,val data:ParseData):Serializable
