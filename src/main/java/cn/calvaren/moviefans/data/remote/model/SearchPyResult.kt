/*
 * Serializable holder for two name lists: search names and predicted names.
 */
package cn.calvaren.moviefans.data.remote.model

import java.io.Serializable

data class SearchPyResult(val searchNames: List<String>, val predictNames: List<String>) :
    Serializable
