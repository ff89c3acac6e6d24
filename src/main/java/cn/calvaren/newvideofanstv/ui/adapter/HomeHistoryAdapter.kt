/*
 * Fills the home page's history column with MovieHistoryEntity rows and plain text rows whose
 * toString() is shown as the title. The init block splits totalHeight across the rows. Entity rows
 * open PlayerActivity with their movidId, and a text row opens HistoryActivity unless it is the
 * no_history message. Focus scales any row and brightens its progress text.
 */
package cn.calvaren.newvideofanstv.ui.adapter

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.TextView
import cn.calvaren.newvideofanstv.R
import cn.calvaren.newvideofanstv.data.local.db.entity.MovieHistoryEntity
import cn.calvaren.newvideofanstv.ui.activity.HistoryActivity
import cn.calvaren.newvideofanstv.ui.activity.PlayerActivity
import cn.calvaren.newvideofanstv.utils.ViewAnimators
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import org.jetbrains.anko.startActivity

class HomeHistoryAdapter(data: MutableList<Any>, private val totalHeight: Int) : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_home_history, data) {

    private var selectedIndex = -1
    /**
     * Integer division, so with totalHeight 1000 each full row is 250.
     */
    private var rowHeight = totalHeight / 4
    private var lastRowHeight = totalHeight / 4

    /**
     * The last row takes what the other rows leave: with totalHeight 1000 and 3 items it is 1000 -
     * 250 * 2 = 500. One item gets all 1000, and four or zero items keep 250.
     */
    init {
        if (data.size != 4) {
            if (data.size == 1) {
                lastRowHeight = totalHeight
            } else if (data.lastIndex != -1){
                lastRowHeight = totalHeight - rowHeight * (data.size - 1)
            }
        }
    }

    override fun convert(helper: BaseViewHolder, item: Any) {

        if (item is MovieHistoryEntity) {
            helper.itemView.layoutParams = helper.itemView.layoutParams.apply {
                // rowHeight is 0 only when totalHeight is below 4, and then lastRowHeight is used
                // instead.
                if (rowHeight != 0) {
                    height = rowHeight
                } else {
                    height = lastRowHeight
                }
            }

            helper.getView<TextView>(R.id.tv_progress).visibility = View.VISIBLE
            helper.setText(R.id.tv_progress, String.format(mContext.getString(R.string.history_progress), item.percent))
            helper.setText(R.id.tv_title, item.name)
            helper.itemView.setOnClickListener {
                mContext.startActivity<PlayerActivity>("id" to item.movidId)
            }

        }else{
            // Text rows always take the last-row height.
            helper.itemView.layoutParams = helper.itemView.layoutParams.apply {
                height = lastRowHeight
            }

            // Only the no_history text is centered, and it gets no click listener.
            if (item.toString() == mContext.getString(R.string.no_history)) {
                helper.getView<TextView>(R.id.tv_title).gravity = Gravity.CENTER_HORIZONTAL
            }

            helper.getView<TextView>(R.id.tv_progress).visibility = View.GONE
            helper.setText(R.id.tv_title, item.toString())

            if (item.toString() != mContext.getString(R.string.no_history)) {
                helper.itemView.setOnClickListener {
                    mContext.startActivity<HistoryActivity>()
                }
            }
        }

        val textView = helper.getView<TextView>(R.id.tv_title)
        helper.itemView.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                textView.isSelected = true
                ViewAnimators.animateScale(helper.itemView, 1.1f)
                // The progress color changes even on text rows, where tv_progress is hidden.
                helper.setTextColor(R.id.tv_progress, Color.parseColor("#FFFFFF"))
            } else {
                textView.isSelected = false
                ViewAnimators.animateScale(helper.itemView, 1.0f)
                helper.setTextColor(R.id.tv_progress, Color.parseColor("#999999"))
            }
        }

    }
}
