/*
 * Fills a horizontal row of suggested videos, each a cover image of the given width and height
 * with its title. bindSuggest sizes the cover and the card, loads the image through the shared
 * Glide requests and sets the title. FocusListener enlarges and borders the focused card, and
 * clicks report the adapter position to itemClickCallback.
 */
package cn.calvaren.newvideofanstv.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import cn.calvaren.moviefans.data.remote.model.Suggest
import cn.calvaren.newvideofanstv.R
import cn.calvaren.newvideofanstv.app.GlideRequests
import cn.calvaren.newvideofanstv.utils.ViewAnimators
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class PlayerSuggestAdapter(private var itemWidth:Int,private var itemHeight:Int,private val glide:GlideRequests, data: MutableList<Suggest>) : BaseQuickAdapter<Suggest, BaseViewHolder>(R.layout.item_history_cover, data) {


    var itemClickCallback: (Int) -> Unit = {}

    protected fun bindSuggest(helper: BaseViewHolder?, item: Suggest?) {
        val layoutParams = RelativeLayout.LayoutParams(itemWidth,itemHeight)
        // Both the holder and the item are forced non-null, so a null from the base adapter throws
        // here.
        val ivCover = helper!!.getView<ImageView>(R.id.iv_video_cover)
        ivCover.layoutParams = layoutParams
        // In the horizontal row each card is as wide as its cover.
        helper.itemView.layoutParams.width = itemWidth
        helper.itemView.onFocusChangeListener = FocusListener(helper, ivCover)

        // The image skips the memory cache and keeps only the transformed result on disk; the
        // default cover shows while loading and on failure.
        glide.asDrawable()
                .load(item!!.img)
                .skipMemoryCache(true)
                .centerCrop()
                .placeholder(R.mipmap.default_cover)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .error(R.mipmap.default_cover)
                .into(ivCover)
        helper.setText(R.id.tv_video_title, item.name)

        helper.itemView.setOnClickListener {
            itemClickCallback(helper.adapterPosition)
        }
    }

    private class FocusListener(private val holder: BaseViewHolder, private val imageView: ImageView) : View.OnFocusChangeListener {
        override fun onFocusChange(v: View, hasFocus: Boolean) {
            if (hasFocus) {
                // Focus scales the whole card to 110% and borders the cover; losing focus removes
                // the border and scales back to 100%.
                ViewAnimators.animateScale(holder.itemView, 1.1f)
                imageView.setBackgroundResource(R.drawable.border_color)
            } else {
                imageView.background = null
                ViewAnimators.animateScale(holder.itemView, 1f)
            }

        }
    }

    override fun convert(helper: BaseViewHolder?, item: Suggest?) {
        bindSuggest(helper, item)
    }
}
