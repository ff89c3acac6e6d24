/*
 * Groups an image string, a title and an integer id in one serializable record.
 */
package cn.calvaren.newvideofanstv.data.remote.model

import java.io.Serializable

data class Header(
    val img: String,
    val title: String,
    val id: Int,
) : Serializable
