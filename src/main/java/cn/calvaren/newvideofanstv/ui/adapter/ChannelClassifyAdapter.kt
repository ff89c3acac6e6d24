/*
 * Renders category filter tabs, one TypeCate per item, each forced to the width passed to the
 * constructor. Every bind styles the tab as highlighted or plain from item.isSelect, then installs
 * a focus listener. When a tab gains focus, its position goes into selectedPosition and is
 * reported with the category id and value ids through onCategorySelected. When a tab loses focus,
 * its highlight is cleared unless it is marked selected, focusLocked is set and selectedPosition
 * is 0. Callers move focus with requestItemFocus and set focusLocked from outside.
 */
package cn.calvaren.newvideofanstv.ui.adapter

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import cn.calvaren.newvideofanstv.R
import cn.calvaren.newvideofanstv.data.remote.model.TypeCate
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 频道页面分类筛选栏
 */
class ChannelClassifyAdapter(width: Int, data: MutableList<TypeCate>) :
    BaseQuickAdapter<TypeCate, BaseViewHolder>(R.layout.item_channel_classify, data) {

    private var itemWidth: Int = 0
    var selectedPosition: Int = 0
    var onItemFocused: (index: Int) -> Unit = {}
    var onCategorySelected: (position: Int, categoryId: Int, categoryValueIds: String) -> Unit =
        { position: Int, categoryId: Int, categoryValueIds: String -> }
    /**
     * Read only when a tab loses focus, together with item.isSelect and selectedPosition == 0, to
     * decide whether that tab keeps its highlight.
     */
    var focusLocked = false

    init {
        itemWidth = width
    }

    override fun convert(holder: BaseViewHolder, item: TypeCate) {
        bindCategory(holder, item)
    }

    fun requestItemFocus(index: Int) {
        // The safe call turns this into a no-op when no view is found for index.
        getViewByPosition(index, R.id.rl_channel)?.requestFocus()
    }

    protected fun bindCategory(helper: BaseViewHolder, item: TypeCate) {
        val rl_channel = helper.getView<RelativeLayout>(R.id.rl_channel)
        var params: ViewGroup.LayoutParams = rl_channel.layoutParams
        params.width = itemWidth
        rl_channel.layoutParams = params
        val tv_classify = helper.getView<TextView>(R.id.tv_classify)
        tv_classify.text = item.name
        if (item.isSelect) {
            tv_classify.setBackgroundResource(R.drawable.classify_select)
            tv_classify.setTextColor(Color.parseColor("#4698FE"))
        } else {
            tv_classify.background = null
            tv_classify.setTextColor(Color.parseColor("#FFFFFF"))
        }
        // The listener is reinstalled on every bind and captures this holder and item, so a
        // recycled view always reports the item it currently shows.
        helper.itemView.setOnFocusChangeListener(View.OnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                // layoutPosition is read when focus arrives, not at bind time, so it reflects any
                // shifts in the list since then.
                selectedPosition = helper.layoutPosition
                onCategorySelected(helper.layoutPosition, item.id, item.categoryValueIds.toString())
            } else {
                // Example: the selected tab 0 loses focus while focusLocked is true and
                // selectedPosition is still 0, so it keeps its blue text and background instead of
                // falling through to the reset below.
                val shouldKeepActiveTabFocused = item.isSelect && selectedPosition == 0 && focusLocked
                if (shouldKeepActiveTabFocused) {
                    tv_classify.setBackgroundResource(R.drawable.classify_select)
                    tv_classify.setTextColor(Color.parseColor("#4698FE"))
                    return@OnFocusChangeListener
                }
            }
            // Reached both after gaining focus and after losing it without the lock, so a focused
            // tab itself is drawn with white text and no background.
            tv_classify.background = null
            tv_classify.setTextColor(Color.parseColor("#FFFFFF"))
        })
        if (item.isSelect) {
            tv_classify.setBackgroundResource(R.drawable.classify_select)
            tv_classify.setTextColor(Color.parseColor("#4698FE"))
        } else {
            tv_classify.background = null
            tv_classify.setTextColor(Color.parseColor("#FFFFFF"))
        }
    }
}
