/*
 * Serializable wrapper that holds a list of Rate values.
 */
package cn.calvaren.newvideofanstv.data.remote.model

import java.io.Serializable

data class Clarity(val rate: List<Rate>) : Serializable{

}
