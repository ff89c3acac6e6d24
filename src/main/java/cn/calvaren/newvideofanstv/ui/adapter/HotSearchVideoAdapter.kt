/*
 * Binds hot search keywords to focusable rows. The clicked row's position and keyword go to
 * itemClickListener, which is a no-op until a caller assigns it.
 */
package cn.calvaren.newvideofanstv.ui.adapter

import android.view.View
import cn.calvaren.moviefans.data.remote.model.HotSearch
import cn.calvaren.newvideofanstv.R
import cn.calvaren.newvideofanstv.utils.ViewAnimators
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class HotSearchVideoAdapter(data: List<HotSearch>?) : BaseQuickAdapter<HotSearch, BaseViewHolder>(R.layout.item_hot_search, data) {


    override fun convert(holder: BaseViewHolder?, item: HotSearch?) {
        holder!!.setText(R.id.tv_video_name, item!!.text)
        val iconView = holder.getView<View>(R.id.view_isHot)
        // Positions 0 to 5 get point_blue and later rows get point_white_30p. For example,
        // position 5 is blue and position 6 is not.
        iconView.setBackgroundResource(if (holder.layoutPosition > 5) R.drawable.point_white_30p else R.drawable.point_blue)

        // 设置热搜图标
        holder.itemView.setOnFocusChangeListener { _, focus ->
            val backgroundRescource = if (focus) {
                ViewAnimators.animateScale(holder.itemView, 1.05f)
                R.drawable.point_white
            } else {
                ViewAnimators.animateScale(holder.itemView, 1.0f)
                if (holder.layoutPosition > 5) R.drawable.point_white_30p else R.drawable.point_blue
            }
            iconView.setBackgroundResource(backgroundRescource)
        }

        holder.itemView.setOnClickListener {
            itemClickListener(holder.layoutPosition, item.text)
        }
    }

    var itemClickListener:(position:Int, kw:String)->Unit = {_,_->}
}
