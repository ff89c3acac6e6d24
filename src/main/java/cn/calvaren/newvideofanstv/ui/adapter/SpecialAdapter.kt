/*
 * Binds topic videos into fixed-size cover cards. Each bind sets the cover to the width and height
 * given at construction, attaches a SpecialFocusListener, loads the cover through Glide, sets the
 * title, and sets a click that opens PlayerActivity with the video's id.
 */
package cn.calvaren.newvideofanstv.ui.adapter

import android.widget.ImageView
import android.widget.RelativeLayout
import cn.calvaren.newvideofanstv.R
import cn.calvaren.newvideofanstv.app.GlideRequests
import cn.calvaren.newvideofanstv.ui.activity.PlayerActivity
import cn.calvaren.videofanstv.data.remote.model.TopicVideoData
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import org.jetbrains.anko.startActivity

class SpecialAdapter(private val itemWidth: Int,
                     private val itemHeight: Int,
                     private val glide: GlideRequests,
                     data: List<TopicVideoData>) : BaseQuickAdapter<TopicVideoData, BaseViewHolder>(R.layout.item_history_cover,
        data) {


    override fun convert(holder: BaseViewHolder?, video: TopicVideoData?) {
        // New layout params on every bind, so a recycled cover always gets the constructor's size.
        val layoutParams = RelativeLayout.LayoutParams(itemWidth, itemHeight)
        val image = holder!!.getView<ImageView>(R.id.iv_video_cover)
        image.layoutParams = layoutParams

        // Replaces any listener left from the view's previous item.
        holder.itemView.onFocusChangeListener = SpecialFocusListener(holder, image)

        // Same caching as search results: no memory cache, the decoded resource on disk, and the
        // default cover while loading and on error. video!! throws on a null item.
        glide.asDrawable()
                .load(video!!.img)
                .skipMemoryCache(true)
                .centerCrop()
                .placeholder(R.mipmap.default_cover)
                .error(R.mipmap.default_cover)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(image)

        holder.setText(R.id.tv_video_title, video.name)

        holder.itemView.setOnClickListener {
            // The video's id goes to PlayerActivity as the "id" extra.
            mContext.startActivity<PlayerActivity>("id" to video.id)
        }
    }


}
