/*
 * Pairs display text with a selection flag, and only the flag can change.
 */
package cn.calvaren.newvideofanstv.data.remote.model

import java.io.Serializable

data class HomeTab(
    var isSelect: Boolean,
    val text: String
) : Serializable
