/*
 * Shows a grid of episode numbers as fixed-size squares, coloring the episode equal to
 * selectedEpisode blue and the rest white. convert hands each row to bindEpisode, which sizes the
 * cell, sets the model's isPlaying flag and wires focus and click listeners. Focus updates
 * focusedPosition and calls itemSelectCallback, clicks call itemClickCallback, and
 * requestItemFocus moves focus from outside.
 */
package cn.calvaren.newvideofanstv.ui.adapter

import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import cn.junechiu.junecore.utils.ScreenUtils
import cn.calvaren.newvideofanstv.R
import cn.calvaren.newvideofanstv.data.remote.model.VideoPlay
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder


class PlayerGridEpisodeAdapter( plays:List<VideoPlay>,var selectedEpisode:Int): BaseQuickAdapter<VideoPlay,BaseViewHolder>(R.layout.item_player_episode,plays) {

    // square items, fifteen per row between the side margins
    private val itemSize = (ScreenUtils.screenWidth - ScreenUtils.dp2px(43f)*2- ScreenUtils.dp2px(15f)*14)/15

    var itemClickCallback: (Int) -> Unit = {}
    var itemSelectCallback: (Int) -> Unit = {}


    var focusedPosition = -1


    protected fun bindEpisode(helper: BaseViewHolder, item: VideoPlay) {
        val episodeNum = helper.getView<TextView>(R.id.episode_num)
        val itemView = helper.getView<FrameLayout>(R.id.item_view)
        val layoutParams = LinearLayout.LayoutParams(itemSize,itemSize)
        itemView.layoutParams = layoutParams
        // isPlaying is rewritten on every bind, so after selectedEpisode changes, the rows must be
        // rebound before the colors and flags match it.
        if (selectedEpisode == item.episode){
            item.isPlaying = 1
            episodeNum.text = item.episode.toString()
            episodeNum.setTextColor(mContext.resources.getColor(R.color.c4698FE))
        }else{
            item.isPlaying = 0
            episodeNum.text = item.episode.toString()
            episodeNum.setTextColor(mContext.resources.getColor(R.color.cffffff))
        }
        helper.itemView.setOnFocusChangeListener { _, focused ->
            if (focused){
                focusedPosition=helper.layoutPosition
                episodeNum.setTextColor(mContext.resources.getColor(R.color.cffffff))
            }else{
                // Losing focus restores blue only for the selected episode; the other rows stay
                // white.
                if (selectedEpisode == item.episode){
                    episodeNum.setTextColor(mContext.resources.getColor(R.color.c4698FE))
                }
            }
            if (focused){
                itemSelectCallback(helper.layoutPosition)
            }

        }
        helper.itemView.setOnClickListener({
            itemClickCallback(helper.adapterPosition)
        })



    }

    public fun requestItemFocus(position:Int){
        // The safe call makes this do nothing when no view comes back for that position.
        getViewByPosition(position,R.id.item_view)?.requestFocus()
    }

    override fun convert(helper: BaseViewHolder, item: VideoPlay) {
        bindEpisode(helper,item)
    }

}
