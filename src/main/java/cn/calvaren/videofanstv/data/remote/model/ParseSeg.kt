/*
 * One playable piece of a stream: its duration and URL.
 */
package cn.calvaren.videofanstv.data.remote.model

import java.io.Serializable

data class ParseSeg(val duration:Double,val url:String):Serializable
