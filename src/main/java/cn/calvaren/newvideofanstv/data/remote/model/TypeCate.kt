/*
 * Serializable category entry in which only isSelect is a var, so its selection can change in
 * place.
 */
package cn.calvaren.newvideofanstv.data.remote.model

import java.io.Serializable

data class TypeCate(
        val id: Int,
        val orders: Int,
        val typeId: Int,
        val name: String,
        val des: String,
        var isSelect: Boolean,
        val icon: String,
        val categoryValueIds: List<Int>
) : Serializable
