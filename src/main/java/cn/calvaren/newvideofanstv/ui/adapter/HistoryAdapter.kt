/*
 * Shows watch-history entries as cover tiles with a title and progress text, loading covers
 * through the injected GlideRequests. Focus scales a tile to 1.1 and adds a border, and blur
 * restores both. A click opens PlayerActivity with the entry's movidId under the key "id".
 */
package cn.calvaren.newvideofanstv.ui.adapter

import android.widget.ImageView
import cn.calvaren.newvideofanstv.R
import cn.calvaren.newvideofanstv.app.GlideRequests
import cn.calvaren.newvideofanstv.data.local.db.entity.MovieHistoryEntity
import cn.calvaren.newvideofanstv.ui.activity.PlayerActivity
import cn.calvaren.newvideofanstv.utils.ViewAnimators
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import org.jetbrains.anko.startActivity

class HistoryAdapter(private val glide: GlideRequests, data: MutableList<MovieHistoryEntity>): BaseQuickAdapter<MovieHistoryEntity, BaseViewHolder>(R.layout.item_history_cover, data){


    override fun convert(helper: BaseViewHolder, item: MovieHistoryEntity) {
        val view = helper.getView<ImageView>(R.id.iv_video_cover)
        // Set again on every bind, so a recycled holder drops the listener of its previous item.
        helper.itemView.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                ViewAnimators.animateScale(helper.itemView, 1.1f)
                view.setBackgroundResource(R.drawable.border_color)
            } else {
                view.background = null
                ViewAnimators.animateScale(helper.itemView, 1.0f)
            }
        }

        // Placeholder and error share default_cover, so a tile shows it while loading and when a
        // load fails; dontAnimate skips the crossfade.
        glide.asDrawable().load(item.cover)
                .skipMemoryCache(true)//设置跳过内存的缓存
                .dontAnimate()
                .placeholder(R.mipmap.default_cover)
                .error(R.mipmap.default_cover)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)//只缓存最终的图片
                .into(view)

        helper.setText(R.id.tv_video_title, item.name)
        // String.format fills the percent into the resource pattern using the default locale.
        val progress = String.format(mContext.getString(R.string.history_progress2), item.percent)
        helper.setText(R.id.tv_progress, progress)
        helper.itemView.setOnClickListener {
            mContext.startActivity<PlayerActivity>("id" to item.movidId)
        }
    }
}
