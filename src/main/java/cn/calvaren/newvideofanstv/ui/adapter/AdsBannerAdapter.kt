/*
 * Binds banner ads into item_banner rows, loading each image with Glide and sending clicks to the
 * hosting MainActivity.
 */
package cn.calvaren.newvideofanstv.ui.adapter

import android.widget.ImageView
import cn.calvaren.newvideofanstv.R
import cn.calvaren.newvideofanstv.app.GlideRequests
import cn.calvaren.newvideofanstv.ui.activity.MainActivity
import cn.calvaren.videofanstv.data.remote.model.BannerAd
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class AdsBannerAdapter(private val glide: GlideRequests, adList: List<BannerAd>) :
        BaseQuickAdapter<BannerAd?, BaseViewHolder>(R.layout.item_banner, adList) {

    override fun convert(holder: BaseViewHolder?, banner: BannerAd?) {
        bindItem(holder, banner)
    }

    private fun bindItem(holder: BaseViewHolder?, banner: BannerAd?) {
        val iv = holder!!.getView<ImageView>(R.id.iv_cover)

        // Skips the memory cache but keeps the decoded resource on disk, shows a 40%-scale
        // thumbnail first, and falls back to default_cover while loading or on error.
        glide.asDrawable()
                .load(banner!!.img)
                .skipMemoryCache(true)
                .dontAnimate()
                .thumbnail(0.4f)
                .placeholder(R.mipmap.default_cover)
                .error(R.mipmap.default_cover)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(iv)

        // mContext is cast to MainActivity, so this adapter needs that activity as its context;
        // the ad's type, url, id and title are passed on.
        holder.itemView.setOnClickListener { (mContext as MainActivity).onAdClick(banner!!.type, banner.url, banner.id, banner.title) }
    }
}
