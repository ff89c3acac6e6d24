/*
 * Binds search results into cover cards. Each bind attaches a fresh SearchResultFocusListener,
 * loads the cover image through Glide, sets the title, and sets a click that opens PlayerActivity
 * with the result's id.
 */
package cn.calvaren.newvideofanstv.ui.adapter

import android.widget.ImageView
import cn.calvaren.moviefans.data.remote.model.SearchResult
import cn.calvaren.newvideofanstv.R
import cn.calvaren.newvideofanstv.app.GlideRequests
import cn.calvaren.newvideofanstv.ui.activity.PlayerActivity
import cn.calvaren.newvideofanstv.widget.ScrollTextView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import org.jetbrains.anko.startActivity

class SearchResultAdapter(private val glide: GlideRequests,
                          data: List<SearchResult>) : BaseQuickAdapter<SearchResult, BaseViewHolder>(R.layout.item_common_cover,
        data) {


    override fun convert(baseViewHolder: BaseViewHolder?, searchResult: SearchResult?) {

        val image = baseViewHolder!!.getView<ImageView>(R.id.iv_video_cover)

        val scrollText = baseViewHolder.getView<ScrollTextView>(R.id.tv_video_title)

        // A new listener on every bind replaces the one from the view's previous item, so a
        // recycled card highlights its current title and cover.
        baseViewHolder.itemView.onFocusChangeListener = SearchResultFocusListener(scrollText, baseViewHolder, image)

        // Skips the memory cache and stores only the decoded resource on disk. The default cover
        // shows while loading and on failure, and searchResult!! throws on a null item.
        glide.asDrawable()
                .load(searchResult!!.img)
                .skipMemoryCache(true)
                .centerCrop()
                .placeholder(R.mipmap.default_cover)
                .error(R.mipmap.default_cover)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(image)

        baseViewHolder.setText(R.id.tv_video_title, searchResult.name)

        // The result's id goes to PlayerActivity as the "id" extra.
        baseViewHolder.itemView.setOnClickListener { mContext.startActivity<PlayerActivity>("id" to searchResult.id) }
    }
}
