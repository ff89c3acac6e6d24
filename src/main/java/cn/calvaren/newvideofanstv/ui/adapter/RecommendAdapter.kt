/*
 * Feeds the home screen's two row types from one multi-type list. An ADS row holds a history list
 * and an ad banner with an indicator, and a FEED_LIST row holds a four-column topic grid and a
 * vertical hot list. The child adapters are created once and reused on every bind, and addTopics,
 * setSubjectAds and initAdsBanner change their backing lists in place before notifying them.
 * Banner auto-advance runs as a Timer task that posts scrolls to the UI thread and skips any tick
 * while isFocused is true. The banner's focus listener and the indicator's onChange callback
 * toggle that flag, and stopScrolling cancels the timer.
 */
package cn.calvaren.newvideofanstv.ui.adapter

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import cn.junechiu.junecore.utils.ScreenUtils
import cn.calvaren.newvideofanstv.R
import cn.calvaren.newvideofanstv.app.GlideRequests
import cn.calvaren.newvideofanstv.data.remote.model.RecommendType
import cn.calvaren.newvideofanstv.data.remote.model.Topic
import cn.calvaren.newvideofanstv.ui.activity.MainActivity
import cn.calvaren.newvideofanstv.ui.decoration.GridItemDecoration
import cn.calvaren.newvideofanstv.utils.ViewAnimators
import cn.calvaren.newvideofanstv.widget.decoration.SpacingItemDecoration
import cn.calvaren.videofanstv.data.remote.model.BannerAd
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.open.androidtvwidget.leanback.recycle.FocusKeepRecyclerViewTV
import com.open.androidtvwidget.leanback.recycle.GridLayoutManagerTV
import com.open.androidtvwidget.leanback.recycle.LinearLayoutManagerTV
import com.open.androidtvwidget.leanback.recycle.RecyclerViewTV
import me.jessyan.autosize.utils.AutoSizeUtils
import java.util.Timer
import java.util.TimerTask

/**
 * 主页显示recommend列表的适配器
 */
class RecommendAdapter(private val glide: GlideRequests,
                       recommendData: List<RecommendType>) : BaseMultiItemQuickAdapter<RecommendType, BaseViewHolder>(recommendData) {

    /**
     * Index of the ad the next timer tick will show, moved up by one after each tick. When it
     * equals the ad count the tick wraps to 0, and stopScrolling also resets it to 0.
     */
    var currentPosition: Int = 0
    private var scrollTimer: Timer? = null

    /**
     * Starts as true, so the timer does nothing until focus leaves the banner or the indicator
     * reports a deselect.
     */
    var isFocused = true

    /**
     * Ad opened when the banner is clicked, set by timer ticks and indicator selection. A click
     * does nothing while it is null.
     */
    var selectedAd: BannerAd? = null

    /**
     * These lists are handed to the child adapters below and are only mutated in place, so a
     * notify call is enough for those adapters to see new data.
     */
    private val topicList = arrayListOf<Topic>()
    private val subjectAdList = arrayListOf<BannerAd>()
    private val adList = arrayListOf<BannerAd>()

    /**
     * Created with zero sizes, and init then assigns the real item width and height.
     */
    private val hotListAdapter = HomeHotListAdapter(0, 0, glide, topicList)

    private val subjectAdapter = HomeSubjectAdapter(0, 0, glide, subjectAdList)

    /**
     * Public so callers can reach the indicator. Its list is adList, which initAdsBanner refills.
     */
    val adsIndicatorAdapter = AdsIndicatorAdapter(adList, 0)

    private var itemWidth: Int
    private var itemHeight: Int

    init {
        //历史记录和轮播图同一块布局
        addItemType(RecommendType.ADS, R.layout.item_home_header)
        addItemType(RecommendType.FEED_LIST, R.layout.item_home_list)

        // 一行六个封面：去掉两侧43dp边距和五个18dp间隔
        itemWidth = (ScreenUtils.screenWidth - (ScreenUtils.dp2px(43f) * 2 + ScreenUtils.dp2px(18f) * 5)) / 6
        // With width 276, 276 / 0.72 = 383.3, which toInt truncates to 383px.
        itemHeight = (itemWidth / 0.72f).toInt()

        hotListAdapter.itemHeight = itemHeight
        hotListAdapter.itemWidth = itemWidth
    }

    /**
     * Binds the hot list half of a FEED_LIST row to the shared hotListAdapter. holder!! throws if
     * the holder is null.
     */
    private fun initRecommendList(holder: BaseViewHolder?) {
        val rv = holder!!.getView<RecyclerViewTV>(R.id.ry_hot)
        val mLayoutManager = LinearLayoutManager(mContext)
        mLayoutManager.orientation = LinearLayoutManager.VERTICAL
        // A recycled row view keeps its decorations, so without this check each rebind would add
        // another 22dp gap.
        if (rv.itemDecorationCount == 0) {
            rv.addItemDecoration(SpacingItemDecoration(ScreenUtils.dp2px(0f), ScreenUtils.dp2px(22f)))
        }
        rv.setRecycledViewPool(recycledViewPool)
        rv.layoutManager = mLayoutManager
        rv.adapter = hotListAdapter
    }

    /**
     * One pool shared by the hot list and the topic grid, so both can reuse child views of the
     * same view type.
     */
    private val recycledViewPool = RecyclerView.RecycledViewPool()

    /**
     * Binds the ADS row: a new history adapter on each bind, then the banner through
     * initAdsBanner. type!! throws on a null item.
     */
    private fun initHistoryList(holder: BaseViewHolder, type: RecommendType?) {
        val rv = holder.getView<FocusKeepRecyclerViewTV>(R.id.ry_history)
        // With no item animator, the history list shows no add, remove or change animations.
        rv.itemAnimator = null
        rv.layoutManager = LinearLayoutManagerTV(mContext)

        if (rv.itemDecorationCount == 0) {
            rv.addItemDecoration(SpacingItemDecoration(ScreenUtils.dp2px(0f), ScreenUtils.dp2px(0.5f)))
        }

        // Uses the same 246dp height that initAdsBanner passes to the indicator.
        rv.adapter = HomeHistoryAdapter(type!!.historyList, AutoSizeUtils.dp2px(mContext, 246f))

        initAdsBanner(holder, type)
    }

    private fun initAdsBanner(holder: BaseViewHolder, recommendType: RecommendType?) {

        // Copies the row's ads into the indicator's list so indicator entries line up index for
        // index with banner pages. The banner adapter gets recommendType.adList itself, so both
        // refer to the same BannerAd objects.
        adList.clear()
        adList.addAll(recommendType!!.adList)

        val adsRecycler: RecyclerView? = holder.getView<RecyclerView>(R.id.rv_home_ads)

        adsRecycler?.layoutManager = LinearLayoutManager(mContext)
        adsRecycler?.adapter = AdsBannerAdapter(glide, recommendType.adList)
        //这里不能设置Focus到适配器
        adsRecycler?.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS

        ViewAnimators.animateFocus(adsRecycler!!, 1.05f)

        val indicatorRecycler = holder.getView<FocusKeepRecyclerViewTV>(R.id.rv_ads_indicator)

        if (indicatorRecycler.itemDecorationCount == 0) {
            indicatorRecycler.addItemDecoration(SpacingItemDecoration(ScreenUtils.dp2px(0f), ScreenUtils.dp2px(0.5f)))
        }

        indicatorRecycler.adapter = adsIndicatorAdapter
        indicatorRecycler.layoutManager = LinearLayoutManagerTV(mContext)

        adsIndicatorAdapter.setHeight(AutoSizeUtils.dp2px(mContext, 246f))
        adsIndicatorAdapter.notifyDataSetChanged()

        // The tag marks a view that already has a task. Rebinding the same view skips scheduling,
        // so a view never gets a second auto-scroll task.
        if (adsRecycler.tag != "1") {
            if (scrollTimer == null) {
                scrollTimer = Timer()
            }
            // First run after 1000 ms, then every 4000 ms on the Timer's own thread. The body
            // posts to the view so the scrolls run on the UI thread.
            scrollTimer?.schedule(object : TimerTask() {
                override fun run() {
                    if (isFocused.not()) {
                        adsRecycler?.post({
                            // 自动滚动的逻辑
                            if (recommendType.adList.size > 0) {
                                // With 3 ads, ticks show 0, 1 and 2. On the next tick
                                // currentPosition is 3, so it scrolls back to 0, sets the position
                                // to 0 and then moves it up to 1.
                                if (currentPosition == recommendType.adList.size) {

                                    indicatorRecycler.smoothScrollToPosition(0)
                                    adsRecycler?.smoothScrollToPosition(0)

                                    currentPosition = 0

                                    // The second argument is the index shown before. On a wrap
                                    // that is the last ad; in the else branch it is
                                    // currentPosition - 1, which is -1 on the very first tick.
                                    adsIndicatorAdapter.selectItem(0, recommendType.adList.size - 1)
                                    selectedAd = recommendType.adList[0]

                                } else {

                                    indicatorRecycler.smoothScrollToPosition(currentPosition)
                                    adsRecycler?.smoothScrollToPosition(currentPosition)

                                    adsIndicatorAdapter.selectItem(currentPosition, currentPosition - 1)
                                    selectedAd = recommendType.adList[currentPosition]

                                }
                                // Moved up after both branches, so after a wrap the next tick
                                // shows ad 1.
                                currentPosition++
                            }
                        })
                    }

                }

            }, 1000, 4000)

            adsRecycler.tag = "1"
        }


        // The cast requires the adapter's context to be a MainActivity; otherwise it throws
        // ClassCastException on click.
        adsRecycler.setOnClickListener {

            if (selectedAd != null) {
                (mContext as MainActivity).onAdClick(selectedAd!!.type, selectedAd!!.url, selectedAd!!.id, selectedAd!!.title)
            }
        }

        // Z-order follows focus: the indicator sits on top while the banner is unfocused, and the
        // focus listener brings the scaled banner forward when it gains focus.
        if (adsRecycler.hasFocus().not()) {
            indicatorRecycler.bringToFront()
        }

        // Focus on the banner pauses auto-scroll and scales it to 1.05. Losing focus resumes
        // auto-scroll and scales it back to 1.0.
        adsRecycler.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                isFocused = true

                ViewAnimators.animateScale(adsRecycler!!, 1.05f)
                adsRecycler?.bringToFront()
            } else {

                isFocused = false

                ViewAnimators.animateScale(adsRecycler!!, 1.0f)
                indicatorRecycler.bringToFront()

            }

        }

        // On selection it scrolls the banner to that page, records it as selectedAd, clears
        // isSelect on every ad that has it, refreshes those indicator rows and pauses the timer.
        // currentPosition is not changed here, so the timer resumes from its own count.
        adsIndicatorAdapter.onChange = { selected, position ->
            if (selected) {
                adsRecycler?.smoothScrollToPosition(position)
                selectedAd = recommendType.adList[position]
                recommendType.adList.forEach { ad ->
                    if (ad.isSelect) {
                        val index = recommendType.adList.indexOf(ad)
                        ad.isSelect = false
                        adsIndicatorAdapter.notifyItemChanged(index)
                    }
                }

                isFocused = true
            } else {
                isFocused = false
            }
        }
    }

    /**
     * Binds the FEED_LIST row's grid of four columns to the shared subjectAdapter, with 16dp
     * spacing added once per view.
     */
    fun initTopicGrid(helper: BaseViewHolder) {
        val rv = helper.getView<FocusKeepRecyclerViewTV>(R.id.rv_topic)

        rv.visibility = View.VISIBLE

        rv.setRecycledViewPool(recycledViewPool)

        if (rv.itemDecorationCount == 0) {
            rv.addItemDecoration(GridItemDecoration(4, AutoSizeUtils.dp2px(mContext, 16f), false))
        }

        rv.setSelectedItemAtCentered(true)

        val layoutManager = GridLayoutManagerTV(mContext, 4)
        layoutManager.orientation = GridLayoutManagerTV.VERTICAL
        rv.layoutManager = layoutManager
        rv.adapter = subjectAdapter
    }


    /**
     * Dispatches by view type: ADS rows get the history list and banner, and every other type gets
     * the topic grid and hot list. A null holder reaches the else branch and throws at holder!!.
     */
    override fun convert(holder: BaseViewHolder?, type: RecommendType?) {

        if (holder != null && holder.itemViewType == RecommendType.ADS) {
            initHistoryList(holder, type)
        } else {
            initTopicGrid(holder!!)
            initRecommendList(holder)
        }
    }

    /**
     * Appends rather than replaces, so repeated calls accumulate topics until clearHotList runs.
     */
    fun addTopics(data: List<Topic>) {

        topicList.addAll(data)

        hotListAdapter.notifyDataSetChanged()
    }

    /**
     * Replaces the whole subject ad list, then redraws the grid.
     */
    fun setSubjectAds(adSubjectList: List<BannerAd>) {
        subjectAdList.clear()
        subjectAdList.addAll(adSubjectList)

        subjectAdapter.notifyDataSetChanged()
    }

    /**
     * Cancelling removes every task on the timer. Nulling it lets initAdsBanner create a fresh
     * Timer, but only when a view reaches the scheduling branch past the tag check.
     */
    fun stopScrolling() {
        if (scrollTimer != null) {
            scrollTimer!!.cancel()
            scrollTimer = null
            currentPosition = 0
        }
    }

    /**
     * Empties the hot list adapter's data without a notify call, unlike addTopics.
     */
    fun clearHotList() {
        hotListAdapter.data.clear()
    }
}
