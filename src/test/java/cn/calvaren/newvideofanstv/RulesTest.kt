/*
 * Runs Robolectric checks of layout, scrolling and carousel rules against real RecyclerViews. Each
 * check puts a list into a fixed-size frame in one shared activity, lets the main looper lay it
 * out, then reads child sizes, positions or adapter state. A list's children exist only after that
 * layout pass, so checks always go through show before reading views. The boxes adapter gives
 * plain focusable cells, so layout managers and decorations can be checked apart from the app's
 * item layouts. The episode split is checked by calling SubsectionHelper directly.
 */
package cn.calvaren.newvideofanstv

import android.app.Activity
import android.os.Looper
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import cn.calvaren.newvideofanstv.app.GlideApp
import cn.calvaren.newvideofanstv.data.local.db.entity.MovieHistoryEntity
import cn.calvaren.newvideofanstv.data.remote.model.RecommendType
import cn.calvaren.newvideofanstv.ui.adapter.HomeHistoryAdapter
import cn.calvaren.newvideofanstv.ui.adapter.RecommendAdapter
import cn.calvaren.newvideofanstv.ui.decoration.GridItemDecoration
import cn.calvaren.newvideofanstv.utils.SubsectionHelper
import cn.calvaren.videofanstv.data.remote.model.BannerAd
import com.open.androidtvwidget.leanback.recycle.ScrollLayoutManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Rules the screens rest on: history row heights, episode pages, grid spacing, focus scrolling, banner carousel. */
class RulesTest : AppTest() {
    /**
     * Built lazily on first use, so each test instance gets one resumed activity (setup runs
     * create, start and resume), and the episode split check, which shows no list, builds none.
     */
    private val activity: Activity by lazy { Robolectric.buildActivity(Activity::class.java).setup().get() }

    /**
     * Sizes the list exactly w by h px inside a FrameLayout, so the expected child sizes follow
     * from these numbers alone.
     */
    private fun show(rv: RecyclerView, w: Int, h: Int): RecyclerView {
        activity.setContentView(FrameLayout(activity).apply { addView(rv, FrameLayout.LayoutParams(w, h)) })
        // Runs the queued main-looper work, including the layout pass, so the list has laid out
        // its children before the caller reads them.
        shadowOf(Looper.getMainLooper()).idle()
        return rv
    }

    /**
     * Layout manager and adapter are set before the list is attached, so the first layout already
     * uses both.
     */
    private fun list(lm: RecyclerView.LayoutManager, adapter: RecyclerView.Adapter<*>, w: Int, h: Int) =
            show(RecyclerView(activity).also { it.layoutManager = lm; it.adapter = adapter }, w, h)

    /** n focusable boxes of w x h px. */
    private fun boxes(n: Int, w: Int, h: Int) = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = n
        override fun onCreateViewHolder(p: ViewGroup, t: Int) =
                object : RecyclerView.ViewHolder(View(p.context).apply { isFocusable = true; layoutParams = RecyclerView.LayoutParams(w, h) }) {}
        // Binding does nothing, so every cell is the same and only the layout manager and
        // decorations decide where it lands.
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
    }

    @Test fun historyRowsShareTheHeightAndTheLastRowTakesTheRest() {
        // The list is 600 px tall but the adapter is given 403, so the expected heights come from
        // 403, not from the list.
        fun heights(data: List<Any>) = list(LinearLayoutManager(activity), HomeHistoryAdapter(data.toMutableList(), 403), 200, 600)
                .let { rv -> (0 until rv.childCount).map { rv.getChildAt(it).height } }
        val e = MovieHistoryEntity(1L, 9L, "v", 40, "", 0, "", null, 0, 0)
        // Each row is 403 / 4 = 100 px with integer division; with four rows the leftover 3 px
        // goes to none of them.
        assertEquals(listOf(100, 100, 100, 100), heights(listOf(e, e, e, "全部历史")))
        // With three rows the last takes what the first two leave: 403 - 2 * 100 = 203.
        assertEquals(listOf(100, 100, 203), heights(listOf(e, e, "全部历史")))
        // A lone message row, here the no-history text, takes all 403 px.
        assertEquals(listOf(403), heights(listOf(activity.getString(R.string.no_history))))
    }

    @Test fun episodesSplitIntoPagesOfSize() {
        // Pages hold 15 episodes; only the labels are compared.
        fun split(total: Int) = SubsectionHelper.split(total, 15).map { it.subsectionStr }
        assertEquals(listOf("01-15", "16-30"), split(30))
        // 40 gives two full pages and a short last one, 31-40, with numbers padded to two digits.
        assertEquals(listOf("01-15", "16-30", "31-40"), split(40))
        // When the total fits in one page the label is not padded: 1-10, not 01-10.
        assertEquals(listOf("1-10"), split(10))
    }

    @Test fun gridSpacingOnlyBetweenCellsWithoutEdges() {
        // 330 px wide, 3 columns, 30 px spacing, edges off: 330 - 2 * 30 = 270 px of cells, 90
        // each; cells are 50 px tall.
        val rv = list(GridLayoutManager(activity, 3), boxes(5, ViewGroup.LayoutParams.MATCH_PARENT, 50), 330, 400)
                .apply { addItemDecoration(GridItemDecoration(3, 30, false)) }
        // Adding the decoration requests another layout, which only happens once the looper runs
        // again.
        shadowOf(Looper.getMainLooper()).idle()
        val cells = (0 until rv.childCount).map { rv.getChildAt(it) }
        // Three equal cells: first flush left, last flush right, 30 px between, 30 px between rows.
        assertEquals(listOf(0 to 90, 120 to 210, 240 to 330, 0 to 90, 120 to 210), cells.map { it.left to it.right })
        // The second row starts at the 50 px cell height plus 30 px spacing = 80.
        assertEquals(listOf(0, 0, 0, 80, 80), cells.map { it.top })
    }

    @Test fun focusMovesScrollTheEpisodeRow() {
        val lm = ScrollLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        // A horizontal row 300 px wide of 100 px items, so items 0 to 2 fill it exactly.
        val rv = list(lm, boxes(20, 100, 100), 300, 100)
        // Called after every move so that a scroll it started has ended before positions are read.
        fun settle() = Harness.idleFor(2000)
        assertEquals(2, lm.findLastVisibleItemPosition())
        // Down from the last visible item scrolls nothing; right from it brings the next item in.
        assertNull(lm.onInterceptFocusSearch(lm.findViewByPosition(2)!!, View.FOCUS_DOWN)); settle()
        assertEquals(2, lm.findLastVisibleItemPosition())
        // Right from item 2 scrolls by one item, so the last visible item goes from 2 to 3.
        assertNull(lm.onInterceptFocusSearch(lm.findViewByPosition(2)!!, View.FOCUS_RIGHT)); settle()
        assertEquals(3, lm.findLastVisibleItemPosition())
        // At either end focus stays where it is.
        lm.scrollToPosition(19); settle()
        lm.findViewByPosition(19)!!.let { assertSame(it, lm.onInterceptFocusSearch(it, View.FOCUS_RIGHT)) }
        lm.scrollToPosition(0); settle()
        lm.findViewByPosition(0)!!.let { assertSame(it, lm.onInterceptFocusSearch(it, View.FOCUS_LEFT)) }
        // A smooth scroll forward brings its target to the start edge, not just into view.
        rv.smoothScrollToPosition(10); settle()
        assertEquals(10, lm.findFirstVisibleItemPosition())
        // Left edge 0 means item 10 is aligned to the start, not just visible at the end.
        assertEquals(0, lm.findViewByPosition(10)!!.left)
    }

    @Test fun bannerCarouselWrapsPastTheEnd() {
        val ads = (1..3).map { BannerAd(it.toLong(), 0, "", "ad$it", "") }
        // The header row carries the three ads and one history entry, the no-history text.
        val header = RecommendType(RecommendType.ADS).apply { adList.addAll(ads); historyList.add(activity.getString(R.string.no_history)) }
        val adapter = RecommendAdapter(GlideApp.with(activity), listOf(header))
        list(LinearLayoutManager(activity), adapter, 960, 400)
        // Unfocused, the carousel is expected to advance on its own, since nothing below presses a
        // key.
        adapter.isFocused = false
        // Position 3 is one past the last ad (indices 0 to 2), so the next step must wrap: it
        // selects ads[0], leaves currentPosition at 1 and marks only the first ad selected.
        adapter.currentPosition = ads.size
        try {
            Harness.waitUntil { adapter.selectedAd != null }
            assertSame(ads[0], adapter.selectedAd)
            assertEquals(listOf(1, true, false, false), listOf(adapter.currentPosition) + ads.map { it.isSelect })
        } finally {
            // Stops the carousel even when an assertion fails, so its scrolling does not carry
            // over.
            adapter.stopScrolling()
        }
    }
}
