/*
 * Holds a parsed video's title, total duration and available streams.
 */
package cn.calvaren.videofanstv.data.remote.model

import java.io.Serializable

data class ParseData(val title:String,val duration:Double,val streams:List<ParseStream>):Serializable
