/*
 * Binds video cover tiles. Each tile gets a cover image sized from itemWidth and itemHeight and
 * loaded through Glide, a title in a ScrollTextView, and an update label. The label is shown only
 * when updateText is non-empty and type is not 2. Focus drives all other visuals: gaining focus
 * reports the position and item view through onItemSelected, records selectedPosition, scales the
 * tile and title up, starts the title's selected state, moves the title up and draws a border.
 * Losing focus reverses these steps. The click listener that opens PlayerActivity is attached
 * inside the focus listener, so a tile reacts to clicks only after its first focus change.
 */
package cn.calvaren.newvideofanstv.ui.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import cn.junechiu.junecore.utils.ScreenUtils
import cn.calvaren.newvideofanstv.R
import cn.calvaren.newvideofanstv.app.GlideRequests
import cn.calvaren.newvideofanstv.data.remote.model.MovieEntity
import cn.calvaren.newvideofanstv.ui.activity.PlayerActivity
import cn.calvaren.newvideofanstv.utils.ViewAnimators
import cn.calvaren.newvideofanstv.widget.ScrollTextView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import org.jetbrains.anko.startActivity

class ChannelVideoAdapter(
    var itemWidth: Int,
    var itemHeight: Int,
    private val glide: GlideRequests,
    data: MutableList<MovieEntity>
) : BaseQuickAdapter<MovieEntity, BaseViewHolder>(R.layout.item_common_cover, data) {

    /**
     * Position of the most recently focused tile; it is written on focus gain and never reset on
     * focus loss.
     */
    var selectedPosition: Int = 0
    var onItemSelected: (Int, View) -> Unit = { _, _ -> }
    override fun convert(holder: BaseViewHolder, item: MovieEntity) {
        bindMovie(holder, item)
    }

    /**
     * Does nothing when no view is found for index, since the call is made through a safe call.
     */
    fun requestCoverFocus(index: Int) {
        getViewByPosition(index, R.id.rl_cover)?.requestFocus()
    }

    protected fun bindMovie(helper: BaseViewHolder, item: MovieEntity) {
        // itemWidth and itemHeight are read at bind time, so changing them affects only tiles
        // bound afterwards.
        val params = RelativeLayout.LayoutParams(itemWidth, itemHeight)
        val iv_video_cover = helper.getView<ImageView>(R.id.iv_video_cover)
        iv_video_cover.layoutParams = params
        val scrollTextView = helper.getView<ScrollTextView>(R.id.tv_video_title)
        // This is the title's own params object; the focus listener mutates its topMargin and
        // reassigns it so the layout picks up the change.
        val lp = scrollTextView.layoutParams as RelativeLayout.LayoutParams
        helper.setText(R.id.tv_video_title, item.name)
        // With skipMemoryCache(true), every bind reloads the image, at best from the disk cache,
        // which RESOURCE fills with the center-cropped result. default_cover is shown while
        // loading and on failure.
        glide.asDrawable().load(item.img)
            .skipMemoryCache(true).centerCrop().placeholder(R.mipmap.default_cover).error(R.mipmap.default_cover)
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .into(iv_video_cover)
        // Example: an item with non-empty updateText but type 2 still has its label hidden.
        if (!TextUtils.isEmpty(item.updateText)
            && item.type != 2
        ) {
            helper.setVisible(R.id.tv_video_info, true)
            helper.setText(R.id.tv_video_info, item.updateText)
        } else {
            helper.setVisible(R.id.tv_video_info, false)
        }
        helper.itemView.setOnFocusChangeListener(View.OnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                onItemSelected(helper.layoutPosition, helper.itemView)
                scrollTextView.isSelected = true
                selectedPosition = helper.layoutPosition
                // The tile grows to 113% and the title to 110%; the else branch scales both back
                // to 1.0.
                ViewAnimators.animateScale(helper.itemView, 1.13f)
                ViewAnimators.animateScale(scrollTextView, 1.1f)
                // The title sits 3dp below its anchor while focused and 7dp otherwise.
                lp.topMargin = ScreenUtils.dp2px(3.0f)
                scrollTextView.layoutParams = lp
                iv_video_cover.setBackgroundResource(R.drawable.border_color)
            } else {
                scrollTextView.isSelected = false
                iv_video_cover.background = null
                ViewAnimators.animateScale(helper.itemView, 1.0f)
                ViewAnimators.animateScale(scrollTextView, 1.0f)
                lp.topMargin = ScreenUtils.dp2px(7.0f)
                scrollTextView.layoutParams = lp
            }
            // A new click listener replaces the old one on every focus change, in both directions.
            helper.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Anko's startActivity passes item.id as the "id" intent extra.
                    mContext.startActivity<PlayerActivity>(
                        ("id") to item.id
                    )
                }

            })
        })
    }
}
