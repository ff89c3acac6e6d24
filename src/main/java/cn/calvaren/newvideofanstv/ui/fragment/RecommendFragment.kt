/*
 * Hosts the recommendation page: a vertical TV list with two rows created in initRecyclerView,
 * filled by LiveData from RecommendFragmentViewModel and by history read from HistoryDatabase.
 * onActivityCreated runs initFragment, which builds the adapter before any loading because every
 * observer writes through it, with history and ad updates going into row 0. RxBus events re-read
 * history or reset the adapter's isFocused flag, and lifecycle and visibility callbacks also flip
 * that flag. After the first secondary banners show the list, hiding the page schedules a delayed
 * reload; onDestroyView cancels it and drops both subscriptions.
 */
package cn.calvaren.newvideofanstv.ui.fragment

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import cn.junechiu.junecore.bus.RxBus
import cn.junechiu.junecore.bus.Subscriber
import cn.junechiu.junecore.utils.DebugLog
import cn.junechiu.junecore.utils.TagLog
import cn.calvaren.newvideofanstv.R
import cn.calvaren.newvideofanstv.app.App
import cn.calvaren.newvideofanstv.app.GlideApp
import cn.calvaren.newvideofanstv.data.local.db.entity.MovieHistoryEntity
import cn.calvaren.newvideofanstv.data.remote.model.HomeTopic
import cn.calvaren.newvideofanstv.data.remote.model.RecommendType
import cn.calvaren.newvideofanstv.data.remote.model.Topic
import cn.calvaren.newvideofanstv.ui.activity.MainActivity
import cn.calvaren.newvideofanstv.ui.adapter.RecommendAdapter
import cn.calvaren.newvideofanstv.viewmodel.RecommendFragmentViewModel
import cn.calvaren.videofanstv.data.local.db.HistoryDatabase
import cn.calvaren.videofanstv.data.remote.model.BannerAd
import cn.calvaren.videofanstv.data.remote.model.HomeBanner

import com.chad.library.adapter.base.BaseQuickAdapter
import com.open.androidtvwidget.leanback.recycle.LinearLayoutManagerTV

import kotlinx.android.synthetic.main.fragment_recommend.*

class RecommendFragment : Fragment(), BaseQuickAdapter.RequestLoadMoreListener {

    private var viewModel: RecommendFragmentViewModel? = null

    var adapter: RecommendAdapter? = null
        private set

    private var recommendTypes: MutableList<RecommendType> = mutableListOf()

    // Stays true until the first non-empty secondary banner response; while it is true, hiding the
    // page schedules no reload.
    var initialLoad: Boolean = true

    // Set by setUserVisibleHint and read by refreshHandler when its delayed message fires.
    var userVisible: Boolean = true

    // Message id used both to send the delayed reload and to match and remove it in
    // refreshHandler.
    val refreshMessage = 110

    // Reloads the data if the fragment is still hidden when the message arrives
    private val refreshHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == refreshMessage) {
                if (!userVisible) {
                    refreshData()
                }
                // Drops any other copies queued by repeated hide events, so a burst of them leads
                // to a single reload.
                removeMessages(refreshMessage)
            }
        }
    }


    // Replaces row 0's history list in place and redraws only that row. The items are history
    // entries followed by one trailing label string.
    private fun setHistoryItems(items: List<Any>) {
        if (adapter!!.data[0] != null) {
            adapter!!.data[0]!!.historyList.clear()
            adapter!!.data[0].historyList.addAll(items)
            adapter!!.notifyItemChanged(0)
        }
    }

    // A non-empty topic page is appended and load-more is switched back on. A null or empty page
    // marks loading as ended and turns load-more off.
    private fun setTopicList(list: List<Topic>?) {

        if (list != null && list.isNotEmpty()) {
            adapter?.addTopics(list)
            adapter?.setEnableLoadMore(true)
        } else {
            adapter?.loadMoreEnd()
            adapter?.setEnableLoadMore(false)
        }
    }

    // Null or empty lists leave the adapter unchanged.
    private fun setBanners(list: List<BannerAd>?) {
        if (list != null && list.isNotEmpty()) {
            adapter?.setSubjectAds(list)
        }
    }

    // Uses the same in-place replace-and-redraw as setHistoryItems, but on row 0's ad list; null
    // or empty input leaves it untouched.
    private fun setAdList(list: List<BannerAd>?) {
        if (list != null && list.isNotEmpty()) {
            if (adapter!!.data[0] != null) {
                adapter!!.data[0]!!.adList.clear()
                adapter!!.data[0].adList.addAll(list)
                adapter!!.notifyItemChanged(0)
            }
        }
    }

    companion object {
        fun newInstance(): RecommendFragment {
            return RecommendFragment()
        }
    }

    // refresh_history triggers another one-shot history read, and refresh_banner sets the
    // adapter's isFocused to false. Errors are ignored. onDestroyView unsubscribes both tags, so
    // these subscriptions last only as long as the view.
    private fun registerRefreshListeners() {
        RxBus.get().subscribe(
                "refresh_history",
                object : Subscriber<String> {
                    override fun eventType(): Class<String> {
                        return String::class.java
                    }

                    override fun onEvent(t: String?) {
                        observeHistory()
                    }

                    override fun onError(e: Throwable?) {
                    }
                })
        RxBus.get().subscribe(
                "refresh_banner",
                object : Subscriber<String> {
                    override fun eventType(): Class<String> {
                        return String::class.java
                    }

                    override fun onEvent(t: String?) {
                        adapter?.isFocused = false
                    }

                    override fun onError(e: Throwable?) {
                    }
                })
    }

    private fun observeHistory() {
        val history = HistoryDatabase.getInstance().getAllHistory()
        history.observe(
                viewLifecycleOwner,
                object : Observer<List<MovieHistoryEntity>> {
                    override fun onChanged(items: List<MovieHistoryEntity>?) {
                        // Each call reads the history once, so its observer goes after that read.
                        history.removeObserver(this)
                        val data = mutableListOf<Any>()
                        var lastItem = ""
                        if (items != null && items.isNotEmpty()) {
                            // Keeps at most the first three entries: five entries give entries 0,
                            // 1 and 2, and two entries give both.
                            if (items.size >= 3) {
                                data.add(items[0])
                                data.add(items[1])
                                data.add(items[2])
                            } else {
                                data.addAll(items)
                            }
                            lastItem = "全部历史"
                        } else {
                            lastItem = getString(R.string.no_history)
                        }

                        // The label always goes last, so five entries become four items and no
                        // entries become just the no-history string.
                        data.add(lastItem)

                        //适配器设置数据
                        setHistoryItems(data)
                    }
                }
        )
    }

    // Does nothing while the fragment is not attached. The ViewModel is scoped to this fragment,
    // and all three observers are bound to viewLifecycleOwner, so they stop when the view is
    // destroyed.
    private fun loadData() {
        if (isAdded) {
            viewModel = ViewModelProviders
                    .of(
                            this,
                            RecommendFragmentViewModel.RecommendFragmentFactory(App.getInstance()!!)
                    )
                    .get(RecommendFragmentViewModel::class.java)
            viewModel?.getTopics()?.observe(
                    viewLifecycleOwner,
                    Observer<HomeTopic> { topic ->
                        TagLog.log("RecommendFragment", "initData: 推荐")
                        // Only responses whose code equals 1000 are used; any other code leaves
                        // the list unchanged.
                        if (topic != null && topic.code == 1000) {
                            if (topic.data?.topics != null) {
                                setTopicList(topic.data?.topics)
                            }
                        }
                    })

            // Primary banners pass the same code 1000 and non-empty checks, then replace row 0's
            // ad list.
            viewModel?.getPrimaryBanners()?.observe(
                    viewLifecycleOwner,
                    Observer<HomeBanner> { banner ->
                        if (banner != null && banner.code == 1000) {
                            if (banner.data?.adList != null && banner.data!!.adList.isNotEmpty()) {
                                setAdList(banner.data!!.adList)
                            }
                        }
                    })
            viewModel?.getSecondaryBanners()?.observe(
                    viewLifecycleOwner,
                    Observer<HomeBanner> { banner ->
                        if (banner != null && banner.code == 1000) {
                            if (banner.data?.adList != null && banner.data!!.adList.isNotEmpty()) {
                                setBanners(banner.data!!.adList)
                                // The secondary banners reveal the list and set initialLoad to
                                // false, which enables the delayed refresh when the page is
                                // hidden.
                                progressView.visibility = View.GONE
                                recyclerView.visibility = View.VISIBLE
                                initialLoad = false
                            }
                        }
                    })

            // Runs after all observers are registered, so the first page loaded here reaches them.
            refreshData()
        }


    }

    // Turns load-more off and clears the hot list before requesting the first page; setTopicList
    // turns load-more back on only when a non-empty topic page arrives.
    private fun refreshData() {
        TagLog.log("RecommendFragment", "refreshData: 推荐")
        adapter?.setEnableLoadMore(false)
        adapter?.clearHotList()
        viewModel?.loadFirstPage()
    }

    override fun onLoadMoreRequested() {
    }

    private fun initRecyclerView() {
        recyclerView.descendantFocusability = ViewGroup.FOCUS_BEFORE_DESCENDANTS
        val layoutManager = LinearLayoutManagerTV(context, LinearLayoutManager.VERTICAL, false)
        recyclerView.layoutManager = layoutManager

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            // Shows or hides MainActivity's top layout based on the first child's top edge and the
            // scroll direction. The host must be MainActivity, or the cast fails.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                //获取最顶部item
                val topItem = recyclerView.getChildAt(0)
                //获取第一个完全可见项目的位置
                val firstItem = layoutManager.findFirstCompletelyVisibleItemPosition()
                val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
                DebugLog.log("findFirstCompletelyVisibleItemPosition=$firstItem")
                DebugLog.log("findFirstVisibleItemPosition=$firstVisibleItem")
                DebugLog.log("childAt.top=" + topItem.top)
                DebugLog.log("recyclerView.height=" + recyclerView.height)

                DebugLog.log("dy=$dy")
                // Moving up with the top child at -20 shows the layout, and moving down with it at
                // -400 hides it. Between -300 and -50 nothing changes, and a dy of 0 takes the
                // downward branch.
                if (dy < 0) { //上滑
                    if (topItem.top > -50) { //当top>-50时显示顶部按钮
                        (context as MainActivity).showTopLayout()
                    }
                } else { //下滑隐藏
                    if (topItem.top < -300) {

                        (context as MainActivity).hideTopLayout()
                    }
                }
            }
        })
        //居中模式
        recyclerView.setSelectedItemAtCentered(true)
        // Two rows, ADS and FEED_LIST; row 0 is the one setHistoryItems and setAdList write into.
        recommendTypes.add(RecommendType(RecommendType.ADS))
        recommendTypes.add(RecommendType(RecommendType.FEED_LIST))
        adapter =
                RecommendAdapter(GlideApp.with(this), recommendTypes)
        recyclerView.adapter = adapter
    }

    // Clears recommendTypes first because the field outlives the view, and a recreated view would
    // otherwise append the two rows again. initRecyclerView must run before loadData and
    // observeHistory, since both write through adapter.
    fun initFragment(savedInstanceState: Bundle?) {
        recommendTypes.clear()
        initRecyclerView()
        loadData()
        observeHistory()
        registerRefreshListeners()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initFragment(savedInstanceState)
    }

    // Back scrolls the list to the top but always returns false, so the caller still handles the
    // key.
    fun handleKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (recyclerView != null) {
                recyclerView?.scrollToPosition(0)
            }
        }
        return false
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_recommend, container, false)
    }

    // Stops adapter scrolling, cancels any pending delayed reload and ends both RxBus
    // subscriptions; the next initFragment registers them again.
    override fun onDestroyView() {
        super.onDestroyView()
        adapter?.stopScrolling()
        refreshHandler.removeCallbacksAndMessages(null)
        RxBus.get().unSubscribe("refresh_history")
        RxBus.get().unSubscribe("refresh_banner")
    }

    // isFocused is false while resumed and true while paused; setUserVisibleHint and
    // refresh_banner also set it.
    override fun onResume() {
        super.onResume()
        adapter?.isFocused = false
    }

    override fun onPause() {
        super.onPause()
        adapter?.isFocused = true
    }

    // Hiding the page after the first banner load queues a reload 3000 ms later, and
    // refreshHandler reloads only if the page is still hidden then. Becoming visible cancels
    // nothing; it only makes that check fail.
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        adapter?.isFocused = !isVisibleToUser
        userVisible = isVisibleToUser
        if (!isVisibleToUser && !initialLoad) {
            refreshHandler.sendEmptyMessageDelayed(refreshMessage, 3000)
        }
    }


}
