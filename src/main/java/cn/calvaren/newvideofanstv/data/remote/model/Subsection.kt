/*
 * Immutable serializable value that pairs a display string with a selection flag.
 */
package cn.calvaren.newvideofanstv.data.remote.model

import java.io.Serializable

data class Subsection(
        val subsectionStr: String,
        val isSelect:Boolean,
) : Serializable
