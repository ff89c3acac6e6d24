/*
 * Outer response envelope: status code and message around a nested ParseEntity.
 */
package cn.calvaren.videofanstv.data.remote.model

import java.io.Serializable

data class ParseResponse(val code:Int,val message:String,val data:ParseEntity):Serializable
