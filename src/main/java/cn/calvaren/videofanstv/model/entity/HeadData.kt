/*
 * Holds one header entry made of a numeric id, a title and an image string.
 */
package cn.calvaren.videofanstv.model.entity

import java.io.Serializable

data class HeadData(
    val id: Int,
    val title: String,
    val img: String
): Serializable
