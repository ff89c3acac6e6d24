/*
 * Opens PlayerActivity under Robolectric with an "id" extra and an optional "esp" extra, then
 * checks detail, episode grids, playback, the WebView path and history against the Harness server.
 * Playback is judged from the video view's data source and duration; the source path carries video
 * and episode as /media/video/esp/. History rows persist between tests in the shared database, so
 * tests that need the first episode reset the saved index first. Key presses go through key, which
 * spaces them out in real time.
 */
package cn.calvaren.newvideofanstv

import android.content.Intent
import android.os.AsyncTask
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import cn.calvaren.newvideofanstv.data.local.db.entity.MovieHistoryEntity
import cn.calvaren.newvideofanstv.ui.activity.PlayUrlParser
import cn.calvaren.newvideofanstv.ui.activity.PlayerActivity
import cn.calvaren.newvideofanstv.ui.adapter.EpisodeAdapter
import com.kk.taurus.playerbase.entity.DataSource
import com.kk.taurus.playerbase.widget.BaseVideoView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.util.concurrent.FutureTask

/** The player: detail, episodes, play, "esp", switching, the WebView path, history, D-pad. */
class PlayerTest : AppTest() {
    private fun open(id: Long, esp: Int = 0): ActivityController<PlayerActivity> {
        val intent = Intent(RuntimeEnvironment.getApplication(), PlayerActivity::class.java).putExtra("id", id)
        // esp is added only when it is positive, so open(id) runs the activity with no "esp" extra
        // at all.
        if (esp > 0) intent.putExtra("esp", esp)
        return Robolectric.buildActivity(PlayerActivity::class.java, intent).setup()
    }

    private fun PlayerActivity.video() = findViewById<BaseVideoView>(R.id.video_view)
    private fun PlayerActivity.cover(id: Int) = video().findViewById<View>(id)
    /**
     * The loaded DataSource is read from the view's group value under "data_source"; it is null
     * before any source is set.
     */
    private fun PlayerActivity.source() = video().groupValue.get("data_source") as DataSource?
    private fun PlayerActivity.list(id: Int) = findViewById<RecyclerView>(id)
    private fun text(v: View) = (v as TextView).text.toString()

    /** A source is loaded (it has a duration) and the play button does not show the paused state. */
    private fun PlayerActivity.playing() = video().duration > 0 && !cover(R.id.cover_player_controller_image_view_play_state).isSelected

    /** Waits until the video view plays the stream of [video]'s episode [esp] (resolution as served). */
    private fun PlayerActivity.awaitPlaying(video: Long, esp: Int) = Harness.waitUntil {
        // The episode in the path is 1-based, while PlayUrlParser.position is 0-based: esp 4 gives
        // position 3, and episode 19 gives 18.
        source()?.data?.contains("/media/$video/$esp/") == true && playing()
    }

    /** History may hold this video from other tests: start it again from its first episode. */
    private fun forgetEpisode(id: Long) = Harness.db { d -> d.movieHistoryDao.findByMovieId(id)?.let { it.playIndex = 0; d.movieHistoryDao.update(it) } }

    private fun PlayerActivity.key(code: Int) {
        // A full press, DOWN then UP, as the device sends it.
        dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, code))
        dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, code))
        Thread.sleep(200) // BaseActivity drops keys within 150 ms of the last one
        Harness.idleFor(400)
    }

    @Test fun openingShowsDetailAndPlaysFirstEpisodeWithAdvancingTime() {
        forgetEpisode(201)
        val a = open(201).get()
        a.awaitPlaying(201, 1)
        assertEquals("西游记", text(a.findViewById(R.id.tv_title)))
        assertEquals("师徒四人西天取经。", text(a.findViewById(R.id.tv_detail)))
        // 25 episodes: two pages, the first 15 in the grid; the default stream (720P) of episode 1
        assertEquals(2, a.list(R.id.rv_subsection).adapter!!.itemCount)
        assertEquals(15, a.list(R.id.rv_episode).adapter!!.itemCount)
        // With no esp and no saved episode, the first episode plays from its 720P stream.
        assertTrue(a.source()!!.data.endsWith("/media/201/1/720P.m3u8"))
        assertEquals(0, PlayUrlParser.position)
        Harness.waitUntil { a.list(R.id.rv_suggest).adapter!!.itemCount == 3 }
        assertEquals("西游记", text(a.cover(R.id.cover_player_controller_text_title)))
        val time = a.cover(R.id.cover_player_controller_text_view_curr_time)
        val before = text(time)
        // Three seconds of looper time must change the current-time text.
        Harness.idleFor(3000)
        assertNotEquals(before, text(time))
    }

    @Test fun episodeGridCoverPanelAndSuggestionSwitch() {
        val a = open(203, esp = 1).get()
        a.awaitPlaying(203, 1)
        // page grid: the second page, its third item is episode 18
        Harness.waitUntil { a.list(R.id.rv_subsection).childCount == 2 }
        // Focusing the second page button fills the grid with that page, which starts at episode
        // 16 because a page holds 15.
        a.list(R.id.rv_subsection).getChildAt(1).requestFocus()
        Harness.waitUntil { text(a.list(R.id.rv_episode).getChildAt(0).findViewById(R.id.episode_num)) == "16" }
        // The third item on page two is episode 18 (16 + 2).
        a.list(R.id.rv_episode).getChildAt(2).performClick()
        a.awaitPlaying(203, 18)
        // the cover's panel (same page): its fourth item sends -117 with episode index 18
        (a.cover(R.id.rv_esp) as RecyclerView).adapter.let { it as EpisodeAdapter }.onItemClick(3)
        Harness.idleFor(300)
        // Index 18 is episode 19 in the 1-based path.
        a.awaitPlaying(203, 19)
        assertEquals(18, PlayUrlParser.position)
        // a suggestion: another video of the same type takes over the screen
        Harness.waitUntil { a.list(R.id.rv_suggest).childCount > 0 }
        a.list(R.id.rv_suggest).getChildAt(0).performClick()
        // The first suggestion is video 201; the check waits for both the detail title and the
        // source title to change.
        Harness.waitUntil { text(a.findViewById(R.id.tv_title)) == "西游记" && a.source()?.title == "西游记" }
        assertTrue(a.source()!!.data.contains("/media/201/"))
    }

    @Test fun noStreamFallsBackToWebView() {
        val a = open(204).get()
        val web = shadowOf(a.findViewById<WebView>(R.id.web_view))
        // With no stream, the WebView loads a /play/204/<number>.html page.
        Harness.waitUntil { web.lastLoadedUrl?.matches(Regex(".*/play/204/\\d+\\.html")) == true }
        val client = web.webViewClient
        // the page's requests: only a media stream reaches the player (off the main thread, as in a WebView)
        val stream = Harness.server.url("/media/204/1/hd.m3u8").toString()
        val view = a.findViewById<WebView>(R.id.web_view)
        // A non-media request must leave the player with no source.
        Harness.offMain { client.shouldInterceptRequest(view, Harness.server.url("/app.js").toString()) }
        Harness.idleFor(100)
        assertNull(a.source())
        Harness.offMain { client.shouldInterceptRequest(view, stream) }
        Harness.waitUntil { a.source()?.data == stream && a.playing() }
        // The title comes from the video's detail, not from the stream.
        assertEquals("大江大河", a.source()!!.title)
    }

    @Test fun leavingSavesHistoryAndReopeningResumes() {
        // esp 4 maps to position 3, as checked below.
        val c = open(302, esp = 4)
        c.get().awaitPlaying(302, 4)
        assertEquals(3, PlayUrlParser.position)
        // Five seconds of playback, so the saved position should be at least 5000.
        Harness.idleFor(5000)
        c.pause().stop().destroy()
        var saved: MovieHistoryEntity? = null
        // Polls the database, because the row appears some time after destroy; it stops once both
        // the episode index and the position are saved.
        Harness.waitUntil { saved = Harness.db { it.movieHistoryDao.findByMovieId(302) }; saved?.let { it.playIndex == 3 && it.position >= 5000 } == true }
        assertEquals("向往的生活", saved!!.name)
        assertNotNull(saved!!.datetime)
        // No "esp" extra: the episode comes from the saved row.
        val again = open(302).get()
        again.awaitPlaying(302, 4)
        assertEquals(3, PlayUrlParser.position)
        // at the saved time, and the row keeps it (read after the save that playback starts)
        assertTrue(again.video().currentPosition >= saved!!.position)
        // The read is queued on AsyncTask's serial executor and waited on with get, so it runs
        // only after tasks queued there earlier.
        val row = FutureTask { Harness.db { it.movieHistoryDao.findByMovieId(302) } }.also { AsyncTask.SERIAL_EXECUTOR.execute(it) }.get()
        assertEquals(saved!!.position, row.position)
    }

    @Test fun dpadSeeksAndBackLeavesFullScreenThenScreen() {
        forgetEpisode(101)
        val a = open(101).get()
        a.awaitPlaying(101, 1)
        // Two seconds in, so there is some room to seek back.
        Harness.idleFor(2000)
        // Full screen moves the video view into fl_player_root and hides the scrolling content.
        a.cover(R.id.cover_player_controller_image_view_switch_screen).performClick()
        assertEquals(a.findViewById<View>(R.id.fl_player_root), a.video().parent)
        assertEquals(View.INVISIBLE, a.findViewById<View>(R.id.sv_player_content).visibility)
        val from = a.video().currentPosition
        a.key(KeyEvent.KEYCODE_DPAD_RIGHT)
        // Right seeks about 10 s ahead; the range allows up to 1 s of drift.
        assertTrue(a.video().currentPosition in from + 10000..from + 11000)
        a.key(KeyEvent.KEYCODE_DPAD_LEFT)
        a.key(KeyEvent.KEYCODE_DPAD_LEFT)
        // The range only bounds the result from above; with from near 2 s, two 10 s steps back
        // would go below zero, so 0 is the lowest value accepted.
        assertTrue(a.video().currentPosition in 0..from + 1000)
        a.key(KeyEvent.KEYCODE_DPAD_DOWN)
        assertEquals(View.VISIBLE, a.cover(R.id.cover_player_controller_episode).visibility)
        // The first BACK leaves full screen and puts the video back in fl_video_box without
        // finishing the activity.
        a.key(KeyEvent.KEYCODE_BACK)
        assertEquals(a.findViewById<View>(R.id.fl_video_box), a.video().parent)
        assertTrue(!a.isFinishing)
        // The second BACK finishes the activity.
        a.key(KeyEvent.KEYCODE_BACK)
        assertTrue(a.isFinishing)
    }
}
