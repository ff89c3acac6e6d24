/*
 * Binds home tab labels, showing the selected tab in its own color, and reports each newly focused
 * tab's position through listener. focusItem moves focus to a tab's rl_tab view by position. It
 * does nothing when that view is not currently laid out.
 */
package cn.calvaren.newvideofanstv.ui.adapter

import android.graphics.Color
import android.widget.TextView
import cn.calvaren.newvideofanstv.R
import cn.calvaren.newvideofanstv.data.remote.model.HomeTab
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class HomeIndicatorAdapter(tabs: MutableList<HomeTab>) : BaseQuickAdapter<HomeTab, BaseViewHolder>(R.layout.home_item_tab, tabs) {

    private var firstFocus:Boolean = true

    fun focusItem(position: Int){
        getViewByPosition(position, R.id.rl_tab)?.requestFocus()
    }

    override fun convert(holder: BaseViewHolder, item: HomeTab?) {
        val textView = holder.getView<TextView>(R.id.tab_text)
        textView?.text = item!!.text
        textView?.setTextColor(Color.parseColor(if(item!!.isSelect) "#4698FE" else "#FFFFFF"))

        when {
            // Only the first tab sends down-focus to rv_home_ads.
            holder.layoutPosition == 0 -> holder.itemView.nextFocusDownId = R.id.rv_home_ads
        }

        holder.itemView?.setOnFocusChangeListener{ _, focus ->
            if(focus){
                textView?.setTextColor(Color.parseColor("#FFFFFF"))
                listener(holder.layoutPosition)
            }else{
                // When focus leaves a tab, its color returns to whatever its isSelect value gives.
                textView?.setTextColor(Color.parseColor(if(item!!.isSelect) "#4698FE" else "#FFFFFF"))
            }
        }

        // 固定强势获得焦点
        when{
            holder.layoutPosition == 0 && firstFocus -> {
                holder.itemView.requestFocus()
                firstFocus = false
            }
        }
    }

    var listener:(position: Int)->Unit = {}
}
