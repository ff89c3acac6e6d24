/*
 * One stream at a given quality and type, split into segments.
 */
package cn.calvaren.videofanstv.data.remote.model

import java.io.Serializable

data class ParseStream(val quality:String,val type:String,val segs:List<ParseSeg>):Serializable
