/*
 * Binds each search suggestion string to a row and reacts to focus. The focused row's text is
 * marked selected, turned white and reported through selectCallBack with its string and position.
 * A row that loses focus is unselected and set back to the other color.
 */
package cn.calvaren.newvideofanstv.ui.adapter

import android.graphics.Color
import android.view.View

import cn.calvaren.newvideofanstv.R
import cn.calvaren.newvideofanstv.widget.ScrollTextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class SupposeSearchAdapter(
        data: MutableList<String>
) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_suppose_search, data) {

    /**
     * Does nothing until a caller assigns it. It receives the focused string and the row's
     * layoutPosition, read when focus arrives rather than at bind time.
     */
    var selectCallBack: (String, Int) -> Unit = { key, pos ->
    }

    override fun convert(holder: BaseViewHolder?, value: String?) {
        holder!!.apply {
            setText(R.id.tv_search_value, value)

            val textView = getView<ScrollTextView>(R.id.tv_search_value)

            itemView.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    textView.isSelected = true
                    setTextColor(R.id.tv_search_value, Color.parseColor("#ffffff"))
                    selectCallBack(value!!, layoutPosition)
                } else {
                    textView.isSelected = false
                    setTextColor(R.id.tv_search_value, Color.parseColor("#4698FE"))
                }
            }

        }
    }
}
