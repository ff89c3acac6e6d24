/*
 * Binds each Topic to a titled row that holds its own nested grid of videos. Each bind sets up a
 * six-column vertical GridLayoutManagerTV, adds the spacing decoration once, and creates a new
 * HomeHotItemAdapter over a trimmed copy of the topic's videos. The card size and GlideRequests
 * are passed down to that adapter.
 */
package cn.calvaren.newvideofanstv.ui.adapter

import android.widget.TextView
import cn.junechiu.junecore.utils.dip
import cn.calvaren.newvideofanstv.R
import cn.calvaren.newvideofanstv.app.GlideRequests
import cn.calvaren.newvideofanstv.data.remote.model.Topic
import cn.calvaren.newvideofanstv.data.remote.model.Video
import cn.calvaren.newvideofanstv.ui.decoration.GridItemDecoration
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.open.androidtvwidget.leanback.recycle.FocusKeepRecyclerViewTV
import com.open.androidtvwidget.leanback.recycle.GridLayoutManagerTV

class HomeHotListAdapter(
        var itemWidth: Int,
        var itemHeight: Int,
        private val glide: GlideRequests,
        topics: MutableList<Topic>)
    : BaseQuickAdapter<Topic, BaseViewHolder>(R.layout.item_hot_list, topics) {

    override fun convert(holder: BaseViewHolder?, item: Topic?) {
        val hotRecyclerView = holder!!.getView<FocusKeepRecyclerViewTV>(R.id.rv_hot_list)
        holder.setText(R.id.item_hot_title, item!!.title)

        val spanCount = 6
        var videos:MutableList<Video> = mutableListOf()
        // showType 1 keeps at most one row (6 videos) and showType 2 at most two rows (12). Any
        // other showType keeps the whole list. For example, 15 videos with showType 2 give 12.
        videos.addAll(when{
            item.showType == 1 && item.videoList.size > spanCount -> item.videoList.subList(0, spanCount)
            item.showType == 2 && item.videoList.size > spanCount * 2 -> item.videoList.subList(0, spanCount * 2)
            else -> item.videoList
        })
        val gridLayoutManager = GridLayoutManagerTV(mContext, spanCount)
        gridLayoutManager.orientation = GridLayoutManagerTV.VERTICAL
        hotRecyclerView.layoutManager = gridLayoutManager
        // This check stops a recycled row from stacking another 20dp spacing decoration on each
        // rebind.
        if(hotRecyclerView.itemDecorationCount == 0)
            hotRecyclerView.addItemDecoration(GridItemDecoration(spanCount, 20F.dip, false))
        hotRecyclerView.adapter = HomeHotItemAdapter(itemWidth, itemHeight, glide, videos)

        val hotTitle = holder.getView<TextView>(R.id.item_hot_title)
        val paint = hotTitle.paint
        paint.isFakeBoldText = true
    }

    companion object

}
