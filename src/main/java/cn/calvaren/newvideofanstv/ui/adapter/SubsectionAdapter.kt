/*
 * Lists subsections as text items, colouring the selected one c4698FE and the rest white. Focus
 * turns an item white, records its position and forwards it through itemCallback. When focus
 * leaves, the item gets back the selection colour if it is the selected one.
 */
package cn.calvaren.newvideofanstv.ui.adapter

import cn.calvaren.newvideofanstv.R
import cn.calvaren.newvideofanstv.data.remote.model.Subsection
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class SubsectionAdapter(data: List<Subsection>) : BaseQuickAdapter<Subsection, BaseViewHolder>(R.layout.item_subsection, data) {
    /**
     * Colour is applied only at bind time and on focus change, so after changing this the list
     * must be rebound to recolour items that are not focused.
     */
    var selectedPosition = 0

    var focusedPosition=-1

    var itemCallback:(position:Int)->Unit={}

    override fun convert(helper: BaseViewHolder, item: Subsection) {
        bindSubsection(helper, item)
    }

    protected fun bindSubsection(holder: BaseViewHolder, subsection: Subsection) {
        holder.setText(R.id.tv_text, subsection.subsectionStr)

        holder.setTextColor(R.id.tv_text, if (selectedPosition == holder.layoutPosition) mContext.resources.getColor(R.color.c4698FE) else mContext.resources.getColor(R.color.cffffff))
        // 焦点变化监听
        holder.itemView.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus){
                // Not reset on focus loss, so it keeps the last focused position.
                focusedPosition=holder.layoutPosition
                itemCallback(holder.layoutPosition)
                holder.setTextColor(R.id.tv_text, mContext.resources.getColor(R.color.cffffff))
            }


            else if (selectedPosition == holder.layoutPosition)
                holder.setTextColor(R.id.tv_text, mContext.resources.getColor(R.color.c4698FE))
            else
                holder.setTextColor(R.id.tv_text, mContext.resources.getColor(R.color.cffffff))
        }
    }

    fun focusItem(position:Int){
        // When no view is found for the position, the safe call does nothing and no focus is
        // requested.
        this.getViewByPosition(position,R.id.rl_subsection)?.requestFocus()
    }
}
