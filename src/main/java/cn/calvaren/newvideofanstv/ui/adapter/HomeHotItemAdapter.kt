/*
 * Binds one Video to a poster card inside a home row. Each bind sizes the cover to the width and
 * height given at construction, loads the image through the shared GlideRequests, and fills the
 * title and update label. When a card gains focus, it is enlarged, its title is marked selected,
 * its cover gets a border, and its position is reported through selectListener. Losing focus
 * undoes each of these. A click opens PlayerActivity with the video id under the extra key "id".
 */
package cn.calvaren.newvideofanstv.ui.adapter

import android.text.TextUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import cn.junechiu.junecore.utils.dip
import cn.calvaren.newvideofanstv.R
import cn.calvaren.newvideofanstv.app.GlideRequests
import cn.calvaren.newvideofanstv.data.remote.model.Video
import cn.calvaren.newvideofanstv.ui.activity.PlayerActivity
import cn.calvaren.newvideofanstv.utils.ViewAnimators
import cn.calvaren.newvideofanstv.widget.ScrollTextView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import org.jetbrains.anko.startActivity

class HomeHotItemAdapter(private val itemWidth: Int, private val itemHeight: Int, private val glide : GlideRequests, hots : List<Video>)
    : BaseQuickAdapter<Video, BaseViewHolder>(R.layout.item_hot_cover, hots) {

    /**
     * Defaults to a no-op, so focus handling works even if no caller assigns it.
     */
    var selectListener:(position:Int)->Unit = {}

    override fun convert(holder: BaseViewHolder?, item: Video?) {
        val hotParams = RelativeLayout.LayoutParams(itemWidth, itemHeight)
        val coverImg = holder!!.getView<ImageView>(R.id.iv_video_cover)
        val coverTitle = holder.getView<ScrollTextView>(R.id.tv_video_title)
        // This params object is changed on every focus change and then reassigned, so the title
        // lays out again with the new top margin.
        val coverTitleParams  = coverTitle.layoutParams as RelativeLayout.LayoutParams
        coverImg.layoutParams = hotParams
        holder.itemView.setOnFocusChangeListener{ _, focus ->
            if(focus){
                coverTitle.isSelected = true
                ViewAnimators.animateScale(holder.itemView, 1.13f)
                ViewAnimators.animateScale(coverTitle, 1.1f)
                // The focused title uses a 3dp top margin, against 7dp when unfocused.
                coverTitleParams.topMargin = 3F.dip
                coverTitle.layoutParams = coverTitleParams
                coverImg.setBackgroundResource(R.drawable.border_color)
                // layoutPosition is read when focus arrives, not at bind time, so it stays current
                // after items move.
                selectListener(holder.layoutPosition)
            }else{
                coverTitle.isSelected = false
                coverImg.background = null
                ViewAnimators.animateScale(holder.itemView, 1.0f)
                ViewAnimators.animateScale(coverTitle, 1.0f)
                coverTitleParams.topMargin = 7F.dip
                coverTitle.layoutParams = coverTitleParams
            }
        }
        // The memory cache is skipped and only the decoded resource is kept on disk. The default
        // cover shows while loading and on failure.
        glide.asDrawable()
                .load(item!!.img)
                .skipMemoryCache(true)
                .centerCrop()
                .placeholder(R.mipmap.default_cover)
                .error(R.mipmap.default_cover)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(coverImg)

        holder.setText(R.id.tv_video_title, item.name)

        // 显示更新提示
        if(!TextUtils.isEmpty(item.updateText) && item.type != 2){
            holder.setVisible(R.id.tv_video_info, true)
            holder.setText(R.id.tv_video_info, item.updateText)
        } else {
            holder.setVisible(R.id.tv_video_info, false)
        }

        holder.itemView.setOnClickListener {
            mContext.startActivity<PlayerActivity>("id" to item.id)
        }

    }
}
