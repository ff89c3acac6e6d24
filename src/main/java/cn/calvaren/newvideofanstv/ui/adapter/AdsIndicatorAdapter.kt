/*
 * Lists ad titles as rows, each a quarter of the given height. Focus changes scale the row and its
 * title and are reported through onChange; selectItem leaves exactly one item flagged and rebinds
 * the old and new rows, whose text turns blue when selected but unfocused. Clicks forward the ad
 * to MainActivity.onAdClick.
 */
package cn.calvaren.newvideofanstv.ui.adapter

import android.graphics.Color
import cn.calvaren.newvideofanstv.R
import cn.calvaren.newvideofanstv.ui.activity.MainActivity
import cn.calvaren.newvideofanstv.utils.ViewAnimators
import cn.calvaren.newvideofanstv.widget.ScrollTextView
import cn.calvaren.videofanstv.data.remote.model.BannerAd
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

// Contains bar of each ad entry
class AdsIndicatorAdapter(adList: List<BannerAd>, private var height: Int) : BaseQuickAdapter<BannerAd?, BaseViewHolder>(R.layout.item_ads_indicator, adList) {
    /**
     * Receives hasFocus and the row's layout position on every focus change; a no-op until
     * assigned.
     */
    var onChange: (Boolean, Int) -> Unit = { _, _ -> }

    /**
     * Only rows bound after this call pick up the new height.
     */
    fun setHeight(height: Int) {
        this.height = height
    }

    override fun convert(holder: BaseViewHolder?, ad: BannerAd?) {
        bindItem(holder, ad)
    }

    private fun bindItem(holder: BaseViewHolder?, ad: BannerAd?) {
        val lp = holder!!.itemView.layoutParams
        // With height 400, each row is 100 px tall.
        lp.height = height / 4
        holder.itemView.layoutParams = lp

        val tv = holder.getView<ScrollTextView>(R.id.tv_title)
        holder.setText(R.id.tv_title, ad?.title)

        holder.itemView.setOnFocusChangeListener { _, hasFocus ->
            onChange(hasFocus, holder.layoutPosition)

            if (hasFocus) {
                tv.isSelected = true

                ViewAnimators.animateScale(holder.itemView, 1.1f)
                ViewAnimators.animateScale(tv, 1.05f)

                holder.setTextColor(R.id.tv_title, Color.parseColor("#FFFFFF"))
            } else {
                tv.isSelected = false

                ViewAnimators.animateScale(holder.itemView, 1.0f)
                ViewAnimators.animateScale(tv, 1.0f)
            }
        }



        // A focused row keeps white text; blue marks the selected row only while it is unfocused.
        holder.setTextColor(R.id.tv_title, if (ad!!.isSelect && !holder.itemView.hasFocus()) Color.parseColor("#4698FE") else Color.parseColor("#FFFFFF"))

        holder.itemView.setOnClickListener { (mContext as MainActivity).onAdClick(ad.type, ad.url, ad.id, ad.title) }
    }

    fun selectItem(position: Int, prevPos: Int) {
        if (data.size > position) {
            this@AdsIndicatorAdapter.data.forEach {
                it?.isSelect = false
            }

            this@AdsIndicatorAdapter.data[position]?.isSelect = true

            // A negative prevPos, such as -1, skips the old row; selectItem(2, 1) clears all
            // flags, sets item 2 and rebinds rows 1 and 2.
            if (prevPos >= 0 && this@AdsIndicatorAdapter.data[prevPos] != null) {
                this@AdsIndicatorAdapter.notifyItemChanged(prevPos)
            }

            this@AdsIndicatorAdapter.notifyItemChanged(position)
        }
    }

}
