/*
 * Binds each subject row to a nested grid of topic covers, each filled by a SubjectListAdapter
 * built from the row's subjectList. Rows of type SUBJECT_BIG get a two-column grid, and any other
 * type gets a four-column grid with a top margin. Only the big grid reports focus back through
 * focusCallback, and this adapter records that in focusMode.
 */
package cn.calvaren.newvideofanstv.ui.adapter

import android.widget.LinearLayout
import cn.junechiu.junecore.utils.ScreenUtils
import cn.calvaren.newvideofanstv.R
import cn.calvaren.newvideofanstv.app.GlideRequests
import cn.calvaren.newvideofanstv.data.remote.model.SubjectData
import cn.calvaren.newvideofanstv.ui.decoration.GridItemDecoration
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.open.androidtvwidget.leanback.recycle.FocusKeepRecyclerViewTV
import com.open.androidtvwidget.leanback.recycle.GridLayoutManagerTV

class SubjectAdapter protected constructor(private val glide: GlideRequests) : BaseMultiItemQuickAdapter<SubjectData, BaseViewHolder>(null) {
    private var firstItemWidth: Int = 0
    private var secondItemWidth: Int = 0
    private var secondItemHeight: Int = 0
    /**
     * Set to 0 when a cover in the two-column grid gains focus and to 2 when one loses it; the
     * four-column grid never updates it.
     */
    var focusMode: Int = 0

    override fun convert(holder: BaseViewHolder, item: SubjectData) {
        bindSubject(holder, item)
    }

    private fun bindSubject(holder: BaseViewHolder, data: SubjectData) {
        val rcvList = holder.getView<FocusKeepRecyclerViewTV>(R.id.rcv_subject_item_list)
        if (holder.itemViewType == SubjectData.SUBJECT_BIG) {
            // The layout manager and adapter are replaced on every bind, so a recycled holder
            // shows only the current row's items.
            rcvList.layoutManager = GridLayoutManagerTV(mContext, 2)
            val spacing = ScreenUtils.dp2px(16f)
            // Decorations stay on a recycled RecyclerView, so the count check stops the 16dp
            // spacing from being added again on each rebind.
            if (rcvList.itemDecorationCount == 0) rcvList.addItemDecoration(GridItemDecoration(2, spacing, false))
            // Height keeps a width-to-height ratio of 2.26 and is truncated by toInt: a width of
            // 452 gives 200.
            val adapter = SubjectListAdapter(firstItemWidth, (firstItemWidth / 2.26f).toInt(), glide, data.subjectList,0)

            rcvList.adapter = adapter

            adapter.focusCallback={ hasFocus ->
                if(hasFocus){
                    //获取焦点
                    focusMode=0
                }else{
                    //失去焦点
                    focusMode=2
                }
            }

        } else {
            rcvList.layoutManager = GridLayoutManagerTV(mContext, 4)
            // The cast assumes the nested list sits inside a LinearLayout; any other parent type
            // throws here.
            val params = rcvList.layoutParams as LinearLayout.LayoutParams
            params.topMargin = ScreenUtils.dp2px(16f)
            rcvList.layoutParams = params

            val spacing = ScreenUtils.dp2px(16f)
            if (rcvList.itemDecorationCount == 0) rcvList.addItemDecoration(GridItemDecoration(4, spacing, false))
            rcvList.adapter = SubjectListAdapter(secondItemWidth, secondItemHeight, glide, data.subjectList,1)
        }
    }
}
