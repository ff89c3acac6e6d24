package cn.calvaren.moviefans.data.remote.model

import java.io.Serializable

/**
 * Full (type 0) search answer: the matching videos.
 */
data class SearchResultEntity(val code: Int, val data: List<SearchResult>) : Serializable
