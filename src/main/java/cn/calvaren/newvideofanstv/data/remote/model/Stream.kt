/*
 * Serializable wrapper for a read-only list of Play items under the snake_case name play_list.
 */
package cn.calvaren.newvideofanstv.data.remote.model

import java.io.Serializable

data class Stream(val play_list: List<Play>) : Serializable
