package cn.calvaren.moviefans.data.remote.model

import java.io.Serializable

/**
 * One hot search word.
 */
data class HotSearch(val text: String) : Serializable
