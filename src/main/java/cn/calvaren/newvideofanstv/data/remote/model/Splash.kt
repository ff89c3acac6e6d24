/*
 * Serializable holder of one isShow flag, which has no default and must be supplied.
 */
package cn.calvaren.newvideofanstv.data.remote.model

import java.io.Serializable

data class Splash(val isShow: Boolean) : Serializable
