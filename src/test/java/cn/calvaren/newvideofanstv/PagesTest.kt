/*
 * Drives the app's list pages under Robolectric against the shared Harness mock server and checks
 * both the requests they send and what they show. drain consumes the server's recorded requests,
 * so a test drains first to drop traffic left by earlier tests. settle keeps idling until 15
 * rounds of 100 ms in a row bring no channel-list request. Some tests swap the server's dispatcher
 * for one with a fixed body and restore it in finally, so later tests get the normal answers
 * again. History rows are written into the app's own database through Harness.db, so they need ids
 * that are new on each run.
 */
package cn.calvaren.newvideofanstv

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import cn.calvaren.newvideofanstv.data.local.db.entity.MovieHistoryEntity
import cn.calvaren.newvideofanstv.ui.activity.HistoryActivity
import cn.calvaren.newvideofanstv.ui.activity.PlayerActivity
import cn.calvaren.newvideofanstv.ui.activity.SpecialActivity
import cn.calvaren.newvideofanstv.ui.activity.SubjectDetailActivity
import cn.calvaren.newvideofanstv.ui.adapter.HistoryAdapter
import cn.calvaren.newvideofanstv.ui.fragment.ChannelFragment
import cn.calvaren.newvideofanstv.ui.fragment.SubjectFragment
import cn.calvaren.newvideofanstv.viewmodel.ChannelViewModel
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Channel, subject, subject detail, topic and history pages; ChannelViewModel paging. */
class PagesTest : AppTest() {
    /** The channel-list requests the service got since the last call, as typeId|valueIds|page. */
    private fun drain() = Harness.requests().filter { it.encodedPath() == "/v2/search/video/type" }
            .map { "${it.queryParameter("typeId")}|${it.queryParameter("valueIds")}|${it.queryParameter("page")}" }

    /** Runs until no channel-list request has come for 1.5 s of looper time (past the 1 s load-more delay). */
    private fun settle(): List<String> {
        val got = mutableListOf<String>()
        var quiet = 0
        // quiet counts empty rounds in a row; any request resets it to 0 and is kept. The result
        // is every request seen before 15 quiet rounds (1.5 s of looper time).
        while (quiet < 15) {
            Harness.idleFor(100)
            // idleFor only advances the looper, so this real-time pause lets other threads, such
            // as the server's, record what the idle triggered.
            Thread.sleep(20)
            drain().let { if (it.isEmpty()) quiet++ else { quiet = 0; got += it } }
        }
        return got
    }

    private fun titles(rv: RecyclerView) = Harness.texts(rv, R.id.tv_video_title)

    /** Clicks the card at [pos]; it must open PlayerActivity, whose "id" is returned. */
    private fun clickOpensPlayer(from: Activity, rv: RecyclerView, pos: Int): Long {
        // The !! fails the test when the position has no bound view holder, for example when the
        // card is off screen.
        rv.findViewHolderForAdapterPosition(pos)!!.itemView.performClick()
        // nextStartedActivity is the intent the click started; if nothing started, it is null and
        // the next line throws.
        val started = shadowOf(from).nextStartedActivity
        assertEquals(PlayerActivity::class.java.name, started.component!!.className)
        // A missing "id" extra gives -1, which matches no expected id.
        return started.getLongExtra("id", -1)
    }

    @Test fun channelPageFiltersLoadsMoreAndEnds() {
        // Drops requests left by earlier tests, so the checks below see only this page's requests.
        drain()
        val main = Harness.home()
        // Home pages 1 to 3 are channel fragments.
        val channels = (1..3).map { Harness.page(main, it) as ChannelFragment }
        // Looper time stands still until every channel page shows its first page, so no page's
        // "no more" status can switch load-more off elsewhere before then.
        Harness.waitUntil { channels.all { f -> f.videoAdapter?.data?.isNotEmpty() == true &&
                f.view!!.findViewById<RecyclerView>(R.id.rv_video_list).childCount == f.videoAdapter!!.itemCount } }
        val movies = channels[0]
        val names = { movies.videoAdapter!!.data.map { it.name } }
        // Six names on page 1 plus one on page 2 gives seven.
        Harness.until { names().size == 7 } // load-more appended page 2 to page 1
        assertEquals(listOf("流浪地球", "功夫", "大话西游", "星际穿越", "黑客帝国", "叶问", "摩登时代"), names())
        // Written as typeId|valueIds|page: pages 1 and 2 of type 1 with no filter.
        assertTrue(drain().containsAll(listOf("1||1", "1||2")))
        settle()

        // Clears old toasts, so the end-of-list toast checked below comes from this filter.
        ShadowToast.reset()
        val classify = movies.view!!.findViewById<RecyclerView>(R.id.rv_channel_classify)
        // Focusing the category item is enough to apply its filter; no click is needed.
        classify.findViewHolderForAdapterPosition(1)!!.itemView.requestFocus() // "动作", values [1]
        Harness.until { names() == listOf("功夫", "黑客帝国", "叶问") }
        val list = movies.view!!.findViewById<RecyclerView>(R.id.rv_video_list)
        Harness.until { titles(list) == names() } // 功夫 has no update text: the reused first card shows no label
        // Only the first card hides its info label.
        assertEquals(listOf(false, true, true), Harness.rows(list, R.id.tv_video_info).map { it.visibility == View.VISIBLE })
        assertEquals(listOf("1|1|1", "1|1|2"), settle()) // page 2 is empty: the end
        assertEquals("没有更多啦", ShadowToast.getTextOfLatestToast())
        movies.videoAdapter!!.notifyItemChanged(2) // the last card binds again: no more is asked
        assertEquals(emptyList<String>(), settle())
        // Still three items: nothing was appended after the end was reached.
        assertEquals(3, movies.videoAdapter!!.itemCount)

        // BACK on a channel page whose categories never came (one the fragment manager restored)
        val bare = ChannelFragment.newInstance()
        // commitNow attaches the fragment at once, so it exists before the key is sent.
        main.supportFragmentManager.beginTransaction().add(android.R.id.content, bare).commitNow()
        // A false result means this page leaves BACK unhandled.
        assertFalse(bare.handleKey(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
    }

    @Test fun channelViewModelPagesAndStatus() {
        // Built for type 1 outside any fragment, so only the calls below drive its paging.
        val vm = ChannelViewModel(1, "", RuntimeEnvironment.getApplication())
        val pages = mutableListOf<List<String>>()
        val status = mutableListOf<Int>()
        // Only replies with code 1000 add names to pages; other codes record nothing there.
        vm.movieList.observeForever { if (it!!.getCode() == 1000) pages += it.getData().map { v -> v.name } }
        // The statuses asserted below are 0 after a page with more to come, -1 after an empty
        // page, and -2 after an error code.
        vm.typeCount.observeForever { status += it!! }
        // step clears both logs, runs the action and waits for a status; pages.lastOrNull() is
        // null when no 1000 reply came.
        fun step(act: () -> Unit): Pair<List<String>?, Int> {
            pages.clear(); status.clear(); act()
            Harness.until { status.isNotEmpty() }
            return pages.lastOrNull() to status.last()
        }
        vm.next() // no first page yet: nothing to follow
        assertNull(vm.getPage())
        assertEquals(listOf("流浪地球", "功夫", "大话西游", "星际穿越", "黑客帝国", "叶问") to 0, step { vm.resetPage() })
        assertEquals(listOf("摩登时代") to 0, step { vm.next() })
        assertEquals(emptyList<String>() to -1, step { vm.next() })
        // The normal dispatcher is kept so finally can restore it for later tests.
        val service = Harness.server.dispatcher
        Harness.server.setDispatcher(object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) =
                    MockResponse().setBody("{\"code\":1004,\"message\":\"busy\"}")
        })
        try {
            // The 1004 reply adds no page and yields status -2.
            assertEquals(null to -2, step { vm.next() })
        } finally {
            Harness.server.setDispatcher(service)
        }
    }

    @Test fun subjectPageOpensTopicDetailThenPlayer() {
        val main = Harness.home()
        // Home page 4 is the subject fragment.
        val subject = Harness.page(main, 4) as SubjectFragment
        val big = subject.view!!.findViewById<RecyclerView>(R.id.rv_subject_big)
        // Waits until the two big topic cards are laid out.
        Harness.until { big.childCount == 2 }
        assertEquals(listOf("热门电影", "追剧时间"), subject.bigTopics.map { it.title })
        assertEquals(listOf("综艺精选", "科幻之夜"), subject.smallTopics.map { it.title })

        big.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // The detail activity is built from the intent the click started, so it gets that topic's
        // extras.
        val detail = Robolectric.buildActivity(SubjectDetailActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val list = detail.findViewById<RecyclerView>(R.id.rv_subject_list)
        Harness.until { list.childCount == 4 }
        assertEquals("追剧时间", detail.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals(listOf("西游记", "琅琊榜", "欢乐颂", "大江大河"), titles(list))
        // The third card on the detail page opens the player for video 203.
        assertEquals(203L, clickOpensPlayer(detail, list, 2))

        // Left for 3 s, the page refreshes; an answer of two topics empties the small grid.
        val small = subject.view!!.findViewById<RecyclerView>(R.id.rv_subject)
        val served = Harness.server.dispatcher
        // Only the specialTopic path gets the two-topic body; every other path goes to the saved
        // dispatcher.
        Harness.server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = if (request.requestUrl.encodedPath() != "/v2/topic/specialTopic") served.dispatch(request)
                else MockResponse().setBody("{\"code\":1000,\"data\":{\"topics\":[{\"id\":1,\"title\":\"甲\"},{\"id\":2,\"title\":\"乙\"}]}}")
        }
        try {
            // Marking the page hidden starts the refresh. The wait passes only when the new big
            // topics are shown and the small grid is empty.
            subject.setUserVisibleHint(false)
            Harness.until { subject.bigTopics.map { it.title } == listOf("甲", "乙") && small.childCount == 0 }
        } finally {
            Harness.server.dispatcher = served
        }
    }

    @Test fun topicPageShowsVideosAndOpensPlayer() {
        // Here "id" is passed as an Int extra.
        val intent = Intent(RuntimeEnvironment.getApplication(), SpecialActivity::class.java).putExtra("id", 4).putExtra("title", "科幻之夜")
        val topic = Robolectric.buildActivity(SpecialActivity::class.java, intent).setup().get()
        val list = topic.findViewById<RecyclerView>(R.id.rv_album)
        Harness.until { list.childCount == 3 }
        assertEquals("科幻之夜", topic.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals(listOf("流浪地球", "星际穿越", "黑客帝国"), titles(list))
        // The second card opens the player for video 104.
        assertEquals(104L, clickOpensPlayer(topic, list, 1))
    }

    @Test fun historyPageListsWatched() {
        // Gives an id between 9,000,000 and 9,999,999 that changes per run, so it does not collide
        // with rows that other tests or runs left in the shared database.
        val id = 9_000_000L + System.nanoTime() % 1_000_000
        // Percent 40, episode index 2, position 60000; the page shows the percent as the progress
        // text below.
        Harness.db { it.movieHistoryDao.insert(MovieHistoryEntity(null, id, "看过$id", 40, "", 0, "2024-01-01 10:00", "", 2, 60000)) }

        val controller = Robolectric.buildActivity(HistoryActivity::class.java).setup()
        val page = controller.get()
        val list = page.findViewById<RecyclerView>(R.id.rv_history)
        Harness.until { list.childCount > 0 }
        val shown = (list.adapter as HistoryAdapter).data
        assertEquals(id, shown[0].movidId) // newest first
        assertEquals("看过$id", titles(list)[0])
        assertEquals("观看至40%", list.getChildAt(0).findViewById<TextView>(R.id.tv_progress).text.toString())
        assertEquals(id, clickOpensPlayer(page, list, 0))

        // back from the player, which saved the row: each video is still shown once
        val before = shown.map { it.movidId }
        // Stopping the page means restart below goes through the same path as returning from the
        // player.
        controller.pause().stop()
        // Stands in for the player's save: the same row with a new position.
        Harness.db { d -> d.movieHistoryDao.update(d.movieHistoryDao.findByMovieId(id).apply { position = 61000 }) }
        Thread.sleep(300)
        controller.restart().resume()
        Harness.idleFor(300)
        assertEquals(before, shown.map { it.movidId })
    }
}
