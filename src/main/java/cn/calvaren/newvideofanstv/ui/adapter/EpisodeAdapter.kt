/*
 * Binds the square episode buttons of the player's episode picker. The side length is computed
 * once from the screen width. The episode whose number equals selectedIndex is marked isPlaying =
 * 1 and drawn blue, and all others are set to 0 and drawn white. Gaining focus records
 * focusedPosition, reports it through onItemChange and turns the text white. Losing focus restores
 * blue only for the selected episode. A click reports the layout position through onItemClick.
 */
package cn.calvaren.newvideofanstv.ui.adapter

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import cn.junechiu.junecore.utils.ScreenUtils
import cn.calvaren.newvideofanstv.R
import cn.calvaren.newvideofanstv.data.remote.model.VideoPlay
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 视频播放器选集
 */
class EpisodeAdapter(plays: MutableList<VideoPlay>, selected: Int) :
        BaseQuickAdapter<VideoPlay, BaseViewHolder>(R.layout.item_player_episode, plays) {

    private var itemWidth: Int = 0
    var onItemClick: (Int) -> Unit = {}
    var onItemChange: (Int) -> Unit = {}
    var focusedPosition = -1
    /**
     * Compared with item.episode, not with the adapter position; after changing it, rows must be
     * rebound before their colors and isPlaying update.
     */
    var selectedIndex = selected

    init {
        // Fits 15 squares per row between 43dp side margins with 14 gaps of 15dp. Example at
        // density 2 on a 1920px screen: (1920 - 172 - 420) / 15 = 1328 / 15, which truncates to
        // 88px.
        itemWidth = (ScreenUtils.screenWidth - ScreenUtils.dp2px(43.0f) * 2 - ScreenUtils.dp2px(15.0f) * 14) / 15
    }

    override fun convert(holder: BaseViewHolder, item: VideoPlay) {
        bindEpisode(holder, item)
    }

    fun requestItemFocus(index: Int) {
        getViewByPosition(index, R.id.item_view)?.requestFocus()
    }

    protected fun bindEpisode(helper: BaseViewHolder, item: VideoPlay) {
        val episodeView = helper.getView<TextView>(R.id.episode_num)
        val frameLayout = helper.getView<FrameLayout>(R.id.item_view)
        val layoutParams = LinearLayout.LayoutParams(itemWidth, itemWidth)
        frameLayout.layoutParams = layoutParams

        if (selectedIndex == item.episode) {
            // Binding writes isPlaying back into the shared VideoPlay object, so the data list
            // reflects the highlight.
            item.isPlaying = 1
            episodeView.text = item.episode.toString()
            episodeView.setTextColor(mContext.resources.getColor(R.color.c4698FE))
        } else {
            item.isPlaying = 0
            episodeView.text = item.episode.toString()
            episodeView.setTextColor(mContext.resources.getColor(R.color.cffffff))
        }

        helper.itemView.setOnFocusChangeListener(View.OnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                focusedPosition = helper.layoutPosition
                onItemChange(helper.layoutPosition)
                episodeView.setTextColor(mContext.resources.getColor(R.color.cffffff))
            } else {
                // Other episodes are already white from focus gain, so they need no change here.
                if (selectedIndex != item.episode) return@OnFocusChangeListener
                episodeView.text = item.episode.toString()
                episodeView.setTextColor(mContext.resources.getColor(R.color.c4698FE))
            }
        })
        helper.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Reports the layout position, not the episode number, so callers must map it
                // through the data list.
                onItemClick(helper.layoutPosition)
            }
        })
    }
}
