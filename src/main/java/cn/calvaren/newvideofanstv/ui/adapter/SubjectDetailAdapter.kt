/*
 * Shows each Video as a cover card with its title. Focus enlarges the card and draws a border
 * around the cover, and a click opens PlayerActivity with the video's id. The focus listener holds
 * the holder and the cover image so it can undo both effects when focus leaves.
 */
package cn.calvaren.newvideofanstv.ui.adapter

import android.view.View
import android.widget.ImageView
import cn.calvaren.newvideofanstv.R
import cn.calvaren.newvideofanstv.app.GlideRequests
import cn.calvaren.newvideofanstv.data.remote.model.Video
import cn.calvaren.newvideofanstv.ui.activity.PlayerActivity
import cn.calvaren.newvideofanstv.utils.ViewAnimators
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import org.jetbrains.anko.startActivity

class SubjectDetailAdapter(private val glide: GlideRequests, data: List<Video>) : BaseQuickAdapter<Video, BaseViewHolder>(R.layout.item_history_cover, data) {

    override fun convert(helper: BaseViewHolder, item: Video) {
        bindVideo(helper, item)
    }

    private fun bindVideo(holder: BaseViewHolder, video: Video) {
        // The cover load below skips the memory cache and keeps only the transformed,
        // centre-cropped result on disk. The default cover shows while loading and whenever the
        // load fails.
        val ivCover = holder.getView<ImageView>(R.id.iv_video_cover)

        // 焦点变化监听（选中放大）
        holder.itemView.onFocusChangeListener = FocusListener(holder, ivCover)

        // 封面图
        glide.asDrawable()
                .load(video.img)
                .skipMemoryCache(true)
                .centerCrop()
                .placeholder(R.mipmap.default_cover)
                .error(R.mipmap.default_cover)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(ivCover)

        // 标题
        holder.setText(R.id.tv_video_title, video.name)

        // The id travels under the extra key "id", so the receiving activity has to read that same
        // key.
        holder.itemView.setOnClickListener { mContext.startActivity<PlayerActivity>("id" to video.id) }
    }

    private class FocusListener(private val holder: BaseViewHolder, private val coverImage: ImageView) : View.OnFocusChangeListener {
        override fun onFocusChange(v: View?, hasFocus: Boolean) {
            if (hasFocus) {
                // Scales the whole card to 1.1x while the border is drawn only on the cover image.
                ViewAnimators.animateScale(holder.itemView, 1.1f)
                coverImage.setBackgroundResource(R.drawable.border_color)
            } else {
                // Clears the border and scales back to 1, undoing both changes made when focus was
                // gained.
                coverImage.background = null
                ViewAnimators.animateScale(holder.itemView, 1f)
            }
        }
    }
}
