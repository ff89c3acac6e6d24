/*
 * Serializable wrapper around a read-only list of Source entries.
 */
package cn.calvaren.newvideofanstv.data.remote.model

import java.io.Serializable

data class SourceParse(val sourceParse: List<Source>) : Serializable
