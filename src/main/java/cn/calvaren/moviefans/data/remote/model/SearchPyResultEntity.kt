/*
 * Response envelope pairing a code and message with one non-null SearchPyResult.
 */
package cn.calvaren.moviefans.data.remote.model

import java.io.Serializable

data class SearchPyResultEntity(val code: Int, val message: String, val data: SearchPyResult) :
    Serializable
