package cn.calvaren.newvideofanstv.data.remote.model

import java.io.Serializable

/**
 * The video types shown as home tabs, each with its filter categories.
 */
data class VideoType(val code: Int, val data: List<TypeData>) : Serializable
