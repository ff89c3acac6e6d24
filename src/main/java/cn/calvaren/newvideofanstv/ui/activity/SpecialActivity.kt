/*
 * Shows one topic's videos in a six-column TV grid, taking the topic id and an optional title from
 * the launching intent. After reading the extras it builds a SpecialViewModel through a factory
 * carrying topicId, observes its topic videos, then asks for the first page; each accepted
 * emission installs a fresh SpecialAdapter.
 */
package cn.calvaren.newvideofanstv.ui.activity

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.widget.TextView
import cn.junechiu.junecore.utils.ScreenUtils
import cn.calvaren.newvideofanstv.R
import cn.calvaren.newvideofanstv.app.App
import cn.calvaren.newvideofanstv.app.BaseActivity
import cn.calvaren.newvideofanstv.app.GlideApp
import cn.calvaren.newvideofanstv.ui.adapter.SpecialAdapter
import cn.calvaren.newvideofanstv.viewmodel.SpecialViewModel
import cn.calvaren.videofanstv.data.remote.model.SpecialType
import cn.calvaren.videofanstv.data.remote.model.TopicVideoData
import com.open.androidtvwidget.leanback.recycle.FocusKeepRecyclerView
import com.open.androidtvwidget.leanback.recycle.GridLayoutManagerTV

class SpecialActivity : BaseActivity() {
    private var topicId: Int = 0
    private var viewModel: SpecialViewModel? = null
    private var adapter: SpecialAdapter? = null
    private val types = ArrayList<SpecialType>()
    private var title: String = ""

    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.activity_special
    }

    override fun initData(savedInstanceState: Bundle?) {
        initAlbumList()

        topicId = intent.extras.get("id") as Int

        // Without a title extra, title stays empty and tv_title is not touched.
        if (intent.hasExtra("title")) {
            title = intent.extras.get("title").toString()
            findViewById<TextView>(R.id.tv_title).text = title
        }

        observeVideos()
    }

    private fun initAlbumList() {
        findViewById<FocusKeepRecyclerView>(R.id.rv_album).layoutManager = GridLayoutManagerTV(this, 6)
    }

    private fun observeVideos() {
        // The factory passes topicId to the ViewModel; App.getInstance() must already be set.
        val factory = SpecialViewModel.SpecialFactory(App.getInstance()!!, topicId)
        viewModel = ViewModelProviders.of(this, factory).get(SpecialViewModel::class.java)

        viewModel?.getTopicVideos()?.observe(this,
                Observer {
                    // Only responses with code 1000 and non-null data are shown; any other
                    // emission leaves the grid unchanged.
                    if (it != null && it.code == 1000 && it.data != null) {
                        showVideos(it.data)
                    }
                })

        // Loading is requested only after the observer is attached.
        viewModel?.loadFirstPage()
    }

    private fun showVideos(list: List<TopicVideoData>?) {
        // A null or empty list keeps whatever adapter was set before.
        if (null != list && list.size > 0) {
            // Width is the screen minus two 43 dp margins and five 18 dp gaps, split across six
            // columns; with a 1920 px screen at one pixel per dp, 1920 - 176 = 1744, about 290
            // each, and the height 290 / 0.72 truncates to 402.
            val itemWidth = (ScreenUtils.screenWidth - (ScreenUtils.dp2px(43f) * 2 + (ScreenUtils.dp2px(18f) * 5))) / 6
            val glide = GlideApp.with(this)

            adapter = SpecialAdapter(itemWidth, (itemWidth / 0.72f).toInt(), glide, list)
            findViewById<FocusKeepRecyclerView>(R.id.rv_album).adapter = adapter
        }
    }
}
