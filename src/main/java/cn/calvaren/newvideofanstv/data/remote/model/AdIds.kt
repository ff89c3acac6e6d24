/*
 * Serializable record of an appid plus seven named id strings that can be passed between
 * components.
 */
package cn.calvaren.newvideofanstv.data.remote.model

import java.io.Serializable

data class AdIds(
    val appid: String,
    val kaiping: String,
    val recomment_feed: String,
    val category: String,
    val search: String,
    val play_banner: String,
    val play_interaction: String,
    val search_banner: String
) : Serializable{

}
