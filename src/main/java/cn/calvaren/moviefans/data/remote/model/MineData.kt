/*
 * Serializable value holding one user's profile, with userId and sex as integers.
 */
package cn.calvaren.moviefans.data.remote.model

import java.io.Serializable

data class MineData(
    val name: String,
    val userId: Int,
    val sex: Int,
    val avatar: String,
    val birthday: String,
    val introduction: String
) : Serializable
