/*
 * Shows the viewing history as a six-column TV grid with 20 dp spacing, filled live from the
 * history database. initData builds the grid and an adapter over an empty list, then starts
 * observing, so the rows come only from database emissions tied to this activity's lifecycle.
 */
package cn.calvaren.newvideofanstv.ui.activity

import android.arch.lifecycle.Observer
import android.os.Bundle
import cn.junechiu.junecore.utils.ScreenUtils
import cn.calvaren.newvideofanstv.R
import cn.calvaren.newvideofanstv.app.BaseActivity
import cn.calvaren.newvideofanstv.app.GlideApp
import cn.calvaren.newvideofanstv.data.local.db.entity.MovieHistoryEntity
import cn.calvaren.newvideofanstv.ui.adapter.HistoryAdapter
import cn.calvaren.newvideofanstv.widget.decoration.SpacingItemDecoration
import cn.calvaren.videofanstv.data.local.db.HistoryDatabase
import com.open.androidtvwidget.leanback.recycle.FocusKeepRecyclerView
import com.open.androidtvwidget.leanback.recycle.GridLayoutManagerTV

class HistoryActivity : BaseActivity() {
    private var adapter: HistoryAdapter? = null
    /**
     * Empty when handed to the adapter; the rows shown later arrive through setNewData.
     */
    private val historyList = ArrayList<MovieHistoryEntity>()

    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.activity_history
    }

    override fun initData(savedInstanceState: Bundle?) {
        findViewById<FocusKeepRecyclerView>(R.id.rv_history).layoutManager = GridLayoutManagerTV(this, 6)

        val glide = GlideApp.with(this)
        adapter = HistoryAdapter(glide, historyList)

        findViewById<FocusKeepRecyclerView>(R.id.rv_history).addItemDecoration(SpacingItemDecoration(ScreenUtils.dp2px(20f), ScreenUtils.dp2px(20f)))
        findViewById<FocusKeepRecyclerView>(R.id.rv_history).adapter = adapter

        // Must run after the adapter is assigned above, because the observer dereferences adapter
        // with !!.
        observeHistory()
    }

    /**
     * Each emission from getAllHistory replaces the shown items; a null list leaves them as they are.
     */
    private fun observeHistory() {
        HistoryDatabase.getInstance().getAllHistory().observe(this, Observer {
            if (it != null) {
                adapter!!.setNewData(it)
            }
        })
    }

    /**
     * Null until initData has run.
     */
    fun getAdapter(): HistoryAdapter? = adapter
}
