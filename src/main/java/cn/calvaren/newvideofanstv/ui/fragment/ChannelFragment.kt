/*
 * Shows a D-pad driven channel page: a vertical bar of categories beside a grid of video posters
 * that loads more results as the user scrolls. setupViews builds both lists and adapters once the
 * activity exists, then fires onReadyCallback. setCategories must follow it: it fills the bar,
 * picks the grid layout and starts the first load through a ChannelViewModel, whose LiveData feeds
 * updateVideoList and the load-more state. Choosing a category passes new filter ids to the view
 * model and empties the grid, and scrolling either list hides or restores the activity's top
 * layout together with the bar. handleKey lets the host activity route D-pad and BACK presses
 * here.
 */
package cn.calvaren.newvideofanstv.ui.fragment

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import cn.junechiu.junecore.utils.DebugLog
import cn.junechiu.junecore.utils.ScreenUtils
import cn.calvaren.newvideofanstv.R
import cn.calvaren.newvideofanstv.app.App
import cn.calvaren.newvideofanstv.app.GlideApp
import cn.calvaren.newvideofanstv.data.remote.model.FragmentKeyEvent
import cn.calvaren.newvideofanstv.data.remote.model.MovieEntity
import cn.calvaren.newvideofanstv.data.remote.model.TypeCate
import cn.calvaren.newvideofanstv.ui.decoration.GridItemDecoration
import cn.calvaren.newvideofanstv.ui.activity.MainActivity
import cn.calvaren.newvideofanstv.ui.adapter.ChannelClassifyAdapter
import cn.calvaren.newvideofanstv.ui.adapter.ChannelVideoAdapter
import cn.calvaren.newvideofanstv.viewmodel.ChannelViewModel

import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter

import kotlinx.android.synthetic.main.fragment_channel.*

import java.util.WeakHashMap

import cn.junechiu.junecore.bus.RxBus

/**
 * Acts as the grid adapter's load-more listener, so reaching the end of the loaded posters calls
 * onLoadMoreRequested here.
 */
class ChannelFragment : Fragment(),
        BaseQuickAdapter.RequestLoadMoreListener {

    companion object {

        fun newInstance(): ChannelFragment {
            return ChannelFragment()
        }
    }

    private var classifyAdapter: ChannelClassifyAdapter? = null
    /**
     * Read-only from outside; it is created in setupViews and bound to rv_video_list, and stays
     * null until then.
     */
    var videoAdapter: ChannelVideoAdapter? = null
        private set
    /**
     * Assigned in loadVideos; other methods use it with ?. so calls made before the first load do
     * nothing.
     */
    var viewModel: ChannelViewModel? = null
        private set

    /**
     * Holds the position of the last category applied, starting at 0 and set back to 0 by BACK.
     */
    var categoryIndex = 0

    private var itemDecoration: GridItemDecoration? = null

    private val categories = mutableListOf<TypeCate>()
    private val videos = mutableListOf<MovieEntity>()

    /**
     * Runs at the end of setupViews; the host can set it to call setCategories once the adapters
     * and layout managers exist.
     */
    var onReadyCallback: () -> Unit = {}
    private val titleCache = WeakHashMap<Int, String>()
    /**
     * Turned false only in setCategories when the list is empty; it picks 5 or 6 columns in the
     * DPAD_UP first-row test and changes where DPAD_DOWN moves focus.
     */
    private var hasCategories = true
    var name = ""
        private set
    /**
     * Width of one poster: the screen less two 43dp side margins and five 18dp gaps, split over
     * six columns in whole pixels. At 1920px wide and 1px per dp this gives (1920 − 176) / 6 =
     * 290.
     */
    private var itemWidth = (ScreenUtils.screenWidth - ((ScreenUtils.dp2px(43f) * 2) + (ScreenUtils.dp2px(18f) * 5))) / 6
    /**
     * Keeps a 0.72 width-to-height ratio, truncated: 290 / 0.72 = 402.8 gives 402.
     */
    private var itemHeight = (itemWidth / 0.72f).toInt()

    /**
     * Drops every square bracket, so a bracketed id list such as "[3, 7]" reaches the view model
     * as "3, 7".
     */
    private fun stripBrackets(string: String): String {
        return string.replace("[", "").replace("]", "")
    }

    /**
     * ViewModelProviders returns the model already stored under the key "typeId-<id>" when there
     * is one, so the factory's typeId and screenInfoIds are only used the first time for that
     * typeId. Each call attaches new observers tied to this fragment's lifecycle, then calls
     * resetPage.
     */
    private fun loadVideos(typeId: Int, screenInfoIds: String) {
        viewModel = ViewModelProviders.of(
                this, ChannelViewModel.ChannelFactory(
                typeId, screenInfoIds, App.getInstance()!!)
        ).get("typeId-$typeId", ChannelViewModel::class.java)
                .also {
                    // Only responses whose code is 1000 reach the grid; any other response is
                    // dropped.
                    it.movieList?.observe(this, Observer {
                        if (it != null && it.getCode() == 1000) {
                            updateVideoList(it?.getData())
                        }
                    })

                    // typeCount reports the load-more outcome: 0 means more pages may follow, -1
                    // means the end was reached and -2 means the server failed; null and any other
                    // value are ignored.
                    it.typeCount?.observe(this, Observer {
                        it ?: return@Observer

                        when (it) {
                            //可以加载更多
                            0 -> completeLoadMore()
                            -1 -> {
                                completeLoadMore()
                                videoAdapter?.setEnableLoadMore(false)
                                videoAdapter?.loadMoreEnd()
                                ToastUtils.showShort("没有更多啦")
                            }
                            -2 -> {
                                videoAdapter?.setEnableLoadMore(false)
                                videoAdapter?.loadMoreEnd()
                                ToastUtils.showShort("服务器异常")
                            }
                        }
                    })
                    it.resetPage()
                }
    }


    /**
     * Clears every category flag, then marks one row and redraws just that row. A position of -1
     * means the adapter's own selectedPosition, and isSelected false leaves every category
     * unselected. Throws if the chosen position lies outside categories.
     */
    private fun selectCategory(selectedPosition: Int = -1, isSelected: Boolean = true) {
        categories.forEach {
            it.isSelect = false
        }

        val tempPosition = if (selectedPosition != -1) selectedPosition else classifyAdapter!!.selectedPosition
        categories[tempPosition].isSelect = isSelected
        classifyAdapter?.notifyItemChanged(if (selectedPosition != -1) selectedPosition else classifyAdapter!!.selectedPosition)
    }


    /**
     * The view model's page number decides replace versus append: page 1 replaces the grid
     * contents, while any other page, or a null page when there is no view model, appends. A null
     * or empty list ends load-more and shows a toast.
     */
    private fun updateVideoList(list: MutableList<MovieEntity>?) {
        if (list != null && list.size > 0) {
            val page = viewModel?.getPage()


            if (page == 1) {
                videoAdapter?.setNewData(list)
            } else {
                videoAdapter?.addData(list)
            }

            videoAdapter?.setEnableLoadMore(true)

        } else {
            ToastUtils.showShort("没有更多啦")
            videoAdapter?.loadMoreEnd()
            videoAdapter?.setEnableLoadMore(false)
        }
    }

    /**
     * Hands the bracket-free id string to the view model, then empties the grid through
     * resetVideoList; categoryId is not read.
     */
    private fun applyFilter(categoryId: Int, screenInfoIds: String) {
        if (!TextUtils.isEmpty(screenInfoIds)) {
            viewModel?.setValueIds(screenInfoIds)
        } else {
            viewModel?.setValueIds("")
        }
        resetVideoList()
    }

    /**
     * A -50dp top margin pulls the grid up into the space the hidden top layout leaves;
     * resetVideoTop puts the margin back to 0.
     */
    private fun hideVideoTop() {
        rv_video_list.layoutParams = (rv_video_list.layoutParams as LinearLayout.LayoutParams).apply {
            this.height = LinearLayout.LayoutParams.MATCH_PARENT
            this.topMargin = ScreenUtils.dp2px(-50f)
        }
    }
    private fun resetVideoTop(){
        rv_video_list.layoutParams = (rv_video_list.layoutParams as LinearLayout.LayoutParams).apply {
            this.height = LinearLayout.LayoutParams.MATCH_PARENT
            this.topMargin = ScreenUtils.dp2px(0f)
        }
    }

    /**
     * Same -50dp shift for the category bar, which also gets the c0cffffff background;
     * showClassify restores the margin but leaves that color.
     */
    private fun hideClassify() {
        rv_channel_classify.layoutParams = (rv_channel_classify.layoutParams as LinearLayout.LayoutParams).apply {
            this.height = LinearLayout.LayoutParams.MATCH_PARENT
            this.topMargin = ScreenUtils.dp2px(-50f)
        }

        rv_channel_classify.setBackgroundColor(resources.getColor(R.color.c0cffffff))
    }

    private fun showClassify(){
        rv_channel_classify.layoutParams = (rv_channel_classify.layoutParams as LinearLayout.LayoutParams).apply {
            this.height = LinearLayout.LayoutParams.MATCH_PARENT
            this.topMargin = ScreenUtils.dp2px(0f)
        }
    }

    private fun completeLoadMore() {
        videoAdapter?.loadMoreComplete()
    }

    /**
     * Needs setupViews to have run, since data!! throws when videoAdapter is null. Load-more is
     * switched off before the data is cleared and resetPage is called.
     */
    private fun resetVideoList() {
        videoAdapter?.setEnableLoadMore(false)
        videoAdapter?.data!!.clear()
        videoAdapter?.notifyDataSetChanged()
        viewModel?.resetPage()
    }

    /**
     * Drops categories kept from an earlier view, so running setupViews again starts with an empty
     * bar.
     */
    private fun clearState() {
        categories.clear()
        titleCache.clear()
        if (videoAdapter != null) {
            videoAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Must run after the view is inflated, because it reaches rv_video_list and
     * rv_channel_classify directly; onActivityCreated calls it.
     */
    fun setupViews(savedInstanceState: Bundle?) {

        clearState()

        // Five columns is the layout used with categories; setCategories switches to six when none
        // arrive.
        rv_video_list.layoutManager = GridLayoutManager(context, 5)
        // The adapter is given the fragment's videos list, so the adapter's data changes act on
        // that list.
        videoAdapter = ChannelVideoAdapter(itemWidth,
                itemHeight, GlideApp.with(this),
                this.videos)
        videoAdapter?.bindToRecyclerView(rv_video_list)
        videoAdapter?.setEnableLoadMore(true)
        videoAdapter?.setOnLoadMoreListener(this, rv_video_list)
        videoAdapter?.openLoadAnimation(BaseQuickAdapter.ALPHAIN)


        rv_channel_classify!!.layoutManager = LinearLayoutManager(context)

        // Keeps the selected poster on screen as focus moves through the grid.
        videoAdapter?.onItemSelected = { position, view ->
            rv_video_list.scrollIntoView(view)
        }

        classifyAdapter = ChannelClassifyAdapter(itemWidth, categories
        ).apply {
            // Whenever the adapter reports focus on the bar, the first category is marked,
            // whichever row has focus.
            this.onItemFocused = {
                selectCategory(0, true)
            }
            // Reselecting the current position is ignored, so the grid only reloads when the
            // category actually changes.
            this.onCategorySelected = { position, categoryId, screenInfoIds ->
                if (position != categoryIndex) {
                    applyFilter(categoryId, stripBrackets(screenInfoIds))
                    categoryIndex = position
                }
            }
        }
        classifyAdapter?.bindToRecyclerView(rv_channel_classify)

        // Collapses or restores the top area from the grid's own scrolling.
        rv_video_list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val childAt =recyclerView.getChildAt(0)
                val layoutManager = recyclerView.layoutManager
                val findFirstCompletelyVisibleItemPosition = (layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
                DebugLog.log("findFirstCompletelyVisibleItemPosition=${findFirstCompletelyVisibleItemPosition}")
                DebugLog.log("recyclerView.height=${recyclerView.height}")
                DebugLog.log("dy=${dy}")
                // Scrolling back toward the top while item 0 is at least partly visible restores
                // the top layout and the bar.
                if(dy<0){
                    val findFirstVisibleItemPosition = (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                    if(findFirstVisibleItemPosition==0){
                        (context as MainActivity).showTopLayout()
                        showClassify()
                    }
                }else if(childAt!=null){
                    DebugLog.log("childAt.top=${childAt!!.top}")
                    DebugLog.log("childAt.height=${childAt!!.height/2}")
                    // Otherwise, once the first visible child has moved up by more than a quarter
                    // of its height, the top area collapses. For a 400px poster the limit is -100,
                    // so a top of -120 hides it.
                    if(childAt!!.top<-(childAt!!.height/4)){
                        //当item 向上滑动 1/4后
                        (context as MainActivity).hideTopLayout()
                        hideClassify()

                    }
                }
            }
        })
        // While the bar scrolls, a fully visible item past index 7 shifts both lists up and hides
        // the top layout; a fully visible item 0 brings them back. If both tests pass in one
        // callback, the show step runs last and wins.
        rv_channel_classify.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = recyclerView.layoutManager
                val findLastCompletelyVisibleItemPosition = (layoutManager as LinearLayoutManager).findLastCompletelyVisibleItemPosition()

                DebugLog.log("findLastCompletelyVisibleItemPosition=${findLastCompletelyVisibleItemPosition}")
                val findFirstCompletelyVisibleItemPosition = (recyclerView.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
                if(findLastCompletelyVisibleItemPosition>7){
                    (context as MainActivity).hideTopLayout()
                    hideVideoTop()
                    hideClassify()
                }
                if(findFirstCompletelyVisibleItemPosition==0){
                    (context as MainActivity).showTopLayout()
                    resetVideoTop()
                    showClassify()

                }
            }


        })

        onReadyCallback.invoke()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Needs setupViews to have run: it uses classifyAdapter!! and casts the grid's layout manager
     * to GridLayoutManager. With categories, the first one is marked selected and the first load
     * uses its ids; with none, the bar is removed, the grid drops its margins and goes to six
     * columns, and the load uses an empty id string.
     */
    fun setCategories(categories: List<TypeCate>, name: String, typeId: Int) {
        this.name = name
        if (categories.size > 0) {
            categories[0].isSelect = true
            classifyAdapter!!.addData(categories)

            itemDecoration = GridItemDecoration(5, ScreenUtils.dp2px(20f), false)
            rv_video_list.addItemDecoration(itemDecoration!!)

        } else {
            hasCategories = false
            rv_channel_classify!!.visibility = View.GONE
            rv_video_list.layoutParams = (rv_video_list.layoutParams as LinearLayout.LayoutParams).apply {
                this.setMargins(0, 0, 0, 0)
                rv_video_list.setLeftFocusable(false)
            }
            (rv_video_list.layoutManager as GridLayoutManager).spanCount = 6

            rv_video_list.addItemDecoration(GridItemDecoration(6, ScreenUtils.dp2px(18f), false))

            // Recomputed with the same formula as the field initializers and pushed into the
            // adapter, so existing cells redraw at the six-column size.
            itemWidth = (ScreenUtils.screenWidth - ((ScreenUtils.dp2px(43f) * 2) + (ScreenUtils.dp2px(18f) * 5))) / 6
            itemHeight = (itemWidth / 0.72f).toInt()

            videoAdapter?.itemHeight = itemHeight
            videoAdapter?.itemWidth = itemWidth
            videoAdapter?.notifyDataSetChanged()
        }

        //默认第一次加载已定
        loadVideos(typeId, if (categories.size > 0) stripBrackets(categories[0].categoryValueIds.toString()) else "")
    }

    /**
     * Returns true only for DPAD_UP when it moves focus from the first category up to the header;
     * every other path returns false, so the activity keeps handling the key.
     */
    fun handleKey(keyCode: Int, event: KeyEvent?): Boolean {
        Log.d("fragmentName--", name)

        when (keyCode) {
            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                // Moving RIGHT from the bar into the grid keeps the chosen category shown as
                // selected.
                if (rv_channel_classify.hasFocus() && !rv_video_list.hasFocus()) {
                    //设置存入的选择状态
                    selectCategory()
                } else {
                    return false
                }
            }
            KeyEvent.KEYCODE_DPAD_UP ->
                //如果有分类数据，并且焦点在 分类bar的第一个，就上去一行（让header编程Selected状态）
                //如果没有，那么如果在第一行就不消耗事件。
                if (hasCategories && classifyAdapter?.selectedPosition == 0 &&
                        !rv_video_list.hasFocus()
                ) {
                    // focusLocked stays true on this path, because it returns before the reset at
                    // the end of handleKey.
                    classifyAdapter?.focusLocked = true
                    selectCategory(0)
                    RxBus.get().post("ketCode", FragmentKeyEvent(keyCode))

                    rv_channel_classify.scrollToPosition(0)
                    return true //true Processing is complete
                } else if (rv_video_list.hasFocus() && videoAdapter!!.selectedPosition < if (hasCategories) 5 else 6) {
                    RxBus.get().post("ketCode", FragmentKeyEvent(keyCode))
                    return false //false Continue event processing
                } else
                    return false //false Continue event processing
            // DOWN with categories clears the marks and moves focus to the first category; without
            // them it focuses the grid's current poster.
            KeyEvent.KEYCODE_DPAD_DOWN -> {
                //如果有分类，先处理分类
                if (hasCategories) {
                    categories?.forEach {
                        it.isSelect = false
                    }

                    rv_channel_classify?.scrollToPosition(0)

                    classifyAdapter?.notifyItemChanged(classifyAdapter!!.selectedPosition)
                    classifyAdapter?.requestItemFocus(0)
                } else {
                    rv_channel_classify?.scrollToPosition(0)
                    videoAdapter?.let {
                        it.requestCoverFocus(it.selectedPosition)
                    }
                }
                // With a null adapter it returns false here; otherwise it falls through to the
                // focusLocked reset, which also returns false.
                classifyAdapter ?: return false
            }
            KeyEvent.KEYCODE_BACK -> {
                rv_video_list.scrollToPosition(0)
                resetVideoTop()
                // The bar is GONE only after setCategories got an empty list; with no categories
                // yet, returning here keeps the code below from reading categories[0].
                if(rv_channel_classify.visibility==View.VISIBLE){
                    showClassify()
                }else{
                    return false
                }


                // Guards the categories[0] reads below.
                if (categories.isEmpty()) return false
                // The first call clears every flag and redraws the adapter's current row; the
                // second marks and redraws row 0.
                selectCategory(-1, false)
                selectCategory(0, true)

                // Reloads the first category's videos only when the adapter's selection is
                // elsewhere, and resets categoryIndex so the next onCategorySelected compares
                // against 0.
                if (classifyAdapter?.selectedPosition != 0) {
                    applyFilter(categories[0].typeId, stripBrackets(categories[0].categoryValueIds.toString()))
                    categoryIndex = 0
                }

                rv_channel_classify?.scrollToPosition(0)
                classifyAdapter ?: return false

            }
            else -> {
                return false//false Continue event processing
            }
        }
        // Reached from the RIGHT, DOWN and BACK paths that do not return early, setting
        // focusLocked back to false.
        classifyAdapter?.let {
            it.focusLocked = false
        }
        return false
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupViews(savedInstanceState)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ) =
            inflater.inflate(R.layout.fragment_channel, container, false)

    /**
     * Waits one second before asking the view model for the next page; the ?. skips the post when
     * the grid view is gone.
     */
    override fun onLoadMoreRequested() {

        rv_video_list?.postDelayed({
            viewModel?.next()

        }, 1000)
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Becoming visible turns paging back on, even if an earlier end or server failure switched it
     * off.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser)
            videoAdapter?.setEnableLoadMore(true)

    }
}
