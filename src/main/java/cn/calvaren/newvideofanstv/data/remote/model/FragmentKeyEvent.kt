/*
 * Wraps a single integer key code in an immutable, serializable value object.
 */
package cn.calvaren.newvideofanstv.data.remote.model

import java.io.Serializable

data class FragmentKeyEvent(
    val keyCode: Int
) : Serializable
