/*
 * Binds subsection labels and colors each one by selection and focus. The row at selectedPosition
 * is blue and the others are white. A focused row turns white and reports its layout position
 * through itemCallback.
 */
package cn.calvaren.newvideofanstv.ui.adapter

import cn.calvaren.newvideofanstv.R
import cn.calvaren.newvideofanstv.data.remote.model.Subsection
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class FullScreenSubsectionAdapter(data : MutableList<Subsection>): BaseQuickAdapter<Subsection, BaseViewHolder>(R.layout.item_full_screen_subsection, data) {

    /**
     * This is compared with each holder's layoutPosition on bind and on blur, and 0 starts with
     * the first row selected.
     */
    var selectedPosition = 0
    var itemCallback:((Int) -> Unit) = {  }
    var focusedPosition:Int = -1

    override fun convert(helper: BaseViewHolder, item: Subsection) {
        helper.setText(R.id.tv_text, item.subsectionStr)
        val res = mContext.resources
        val style = if (selectedPosition == helper.layoutPosition) {
            R.color.c4698FE
        } else {
            R.color.cffffff
        }
        helper.setTextColor(R.id.tv_text, res.getColor(style))
        // On focus the branch falls through to the white color below, so even the selected row is
        // white while it has focus. On blur only the selected row returns to blue.
        helper.itemView.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                focusedPosition = helper.layoutPosition
                itemCallback.invoke(helper.layoutPosition)
            } else {
                if (selectedPosition == helper.layoutPosition) {
                    helper.setTextColor(R.id.tv_text, mContext.resources.getColor(R.color.c4698FE))
                    return@setOnFocusChangeListener
                }
            }
            helper.setTextColor(R.id.tv_text, mContext.resources.getColor(R.color.cffffff))
        }

    }

    /**
     * Does nothing if no view is found for that position.
     */
    fun requestItemFocus(position: Int){
        getViewByPosition(position, R.id.ll_subsection)?.requestFocus()
    }
}
