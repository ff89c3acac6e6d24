/*
 * Binds ad cells whose cover backgrounds alternate between two entries of colors by row position.
 */
package cn.calvaren.newvideofanstv.ui.adapter

import android.widget.ImageView
import cn.calvaren.newvideofanstv.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

// Sets the background color of each ad
class AdsAdapter protected constructor() : BaseQuickAdapter<Any, BaseViewHolder>(0) {
    private lateinit var colors: List<Int>

    override fun convert(helper: BaseViewHolder?, item: Any?) {
        // layoutPosition % 2 picks colors[0] for even rows and colors[1] for odd ones.
        helper!!.getView<ImageView>(R.id.iv_cover).setBackgroundColor(colors[helper.layoutPosition % 2])
    }

}
