/*
 * Binds BannerAd entries to subject cover cards, and null items are left unbound. Each bind loads
 * the ad image, sets the title, and wires up focus scaling and the click action. A click hands
 * type, url, id and title to MainActivity.onAdClick, so the adapter needs a MainActivity context
 * or the cast throws.
 */
package cn.calvaren.newvideofanstv.ui.adapter

import android.widget.ImageView
import android.widget.TextView
import cn.calvaren.newvideofanstv.R
import cn.calvaren.newvideofanstv.app.GlideRequests
import cn.calvaren.newvideofanstv.ui.activity.MainActivity
import cn.calvaren.newvideofanstv.utils.ViewAnimators
import cn.calvaren.videofanstv.data.remote.model.BannerAd
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class HomeSubjectAdapter(private val itemWidth: Int, private val itemHeight: Int, private val glide: GlideRequests, adList: MutableList<BannerAd>)
    : BaseQuickAdapter<BannerAd, BaseViewHolder>(R.layout.item_subject_cover, adList){

    override fun convert(holder: BaseViewHolder?, item: BannerAd?) {
        if(item != null) {
            val masterImg = holder!!.getView<ImageView>(R.id.iv_subject_cover)
            masterImg?.let {
                // thumbnail(0.3f) first shows a load at 30% size of the same image. The memory
                // cache is skipped, only the decoded resource is kept on disk, and the default
                // cover is both placeholder and error image.
                glide.asDrawable()
                        .load(item.img)
                        .skipMemoryCache(true)
                        .centerCrop()
                        .thumbnail(0.3f)
                        .placeholder(R.mipmap.default_cover)
                        .error(R.mipmap.default_cover)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .into(masterImg)
            }

            val title = holder.getView<TextView>(R.id.tv_subject_title)

            holder.itemView.setOnFocusChangeListener{ _, focus ->
                when{
                    focus -> {
                        title.isSelected = true
                        // bringToFront makes the enlarged card draw over its neighbours rather
                        // than under them.
                        holder.itemView.bringToFront()
                        ViewAnimators.animateScale(holder.itemView, 1.13f)
                        ViewAnimators.animateScale(title, 1.05f)
                    }
                    else ->{
                        // Unfocus returns both the card and the title to scale 1 and clears the
                        // title's selected state.
                        title.isSelected = false
                        ViewAnimators.animateScale(holder.itemView, 1f)
                        ViewAnimators.animateScale(title, 1.0f)
                    }
                }
            }
            holder.setText(R.id.tv_subject_title, item.title)

            holder.itemView.setOnClickListener {
                (mContext as MainActivity).onAdClick(item.type, item.url, item.id, item.title)
            }

        }
    }
}
