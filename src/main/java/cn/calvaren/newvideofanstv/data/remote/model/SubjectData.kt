/*
 * Serializable adapter item whose type code, SUBJECT_BIG or SUBJECT_COMMON, picks its view.
 */
package cn.calvaren.newvideofanstv.data.remote.model

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

data class SubjectData(val type: Int) : MultiItemEntity, Serializable {
    override fun getItemType(): Int {
        return type
    }

    companion object {
        const val SUBJECT_BIG = 0
        const val SUBJECT_COMMON = 1
    }

    /**
     * Body property filled after construction, so equals and copy compare only type, not topics.
     */
    var subjectList = mutableListOf<Topic>()
}
