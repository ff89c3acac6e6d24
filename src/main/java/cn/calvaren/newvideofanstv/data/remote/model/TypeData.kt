/*
 * Serializable type record that groups its TypeCate search categories with a name, description and
 * icon.
 */
package cn.calvaren.newvideofanstv.data.remote.model

import java.io.Serializable

data class TypeData(
        val id: Int,
        val orders: Int,
        val name: String,
        val des: String,
        val icon: String,
        val searchCategories:List<TypeCate>
) : Serializable
