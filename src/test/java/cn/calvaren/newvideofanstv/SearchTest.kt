/*
 * Drives SearchActivity as a TV user would. Keys go through dispatchKeyEvent, and the on-screen
 * keyboard is steered by reading its selected key after each D-pad press. Results are read from
 * the adapters and from view visibility. Answers come from the mock web server in Harness, whose
 * dispatcher the test swaps for one that holds chosen requests, so the order in which answers
 * arrive can be set. The page must be built before any helper is called, since every helper reads
 * views from it.
 */
package cn.calvaren.newvideofanstv

import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import cn.calvaren.newvideofanstv.ui.activity.SearchActivity
import cn.calvaren.newvideofanstv.ui.adapter.SearchResultAdapter
import com.open.androidtvwidget.keyboard.SkbContainer
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.CountDownLatch

/** Search with the on-screen keyboard, suggestions, hot words, clear/backspace and the no-result hint. */
class SearchTest : AppTest() {
    private lateinit var page: SearchActivity
    private fun <T : View> v(id: Int) = page.findViewById<T>(id)

    /**
     * Sends a down and then an up event, like one real press.
     */
    private fun key(code: Int) {
        page.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, code))
        page.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, code))
    }

    /** Moves the keyboard's selection to [label] with the D-pad (rows first), then presses OK. */
    private fun press(label: String) {
        // The keyboard as rows of labels: six rows of six, then clear and backspace, whose labels
        // come from string resources.
        val rows = listOf("ABCDEF", "GHIJKL", "MNOPQR", "STUVWX", "YZ1234", "567890").map { r -> r.map { "$it" } } +
                listOf(listOf(page.getString(R.string.key_clear), page.getString(R.string.key_backspace)))
        // Gives the row and column of a label. A label not in the table gives row -1, and rows[-1]
        // throws, so press only takes labels listed here.
        fun at(l: String) = rows.indexOfFirst { l in it }.let { it to rows[it].indexOf(l) }
        val (tr, tc) = at(label)
        while (true) {
            // Reads the selected key again after every press, so it never depends on which column
            // the keyboard picks after a vertical move, for example from a six-key row onto the
            // two-key last row.
            val (r, c) = at(v<SkbContainer>(R.id.skbContainer).getSelectKey()!!.keyLabel)
            // Rows are matched first, then columns: from A at (0, 0) to X at (3, 5) that is three
            // downs, then five rights, then OK.
            key(when {
                r < tr -> KeyEvent.KEYCODE_DPAD_DOWN; r > tr -> KeyEvent.KEYCODE_DPAD_UP
                c < tc -> KeyEvent.KEYCODE_DPAD_RIGHT; c > tc -> KeyEvent.KEYCODE_DPAD_LEFT
                else -> { key(KeyEvent.KEYCODE_DPAD_CENTER); return }
            })
        }
    }

    private fun input() = v<TextView>(R.id.input_tv).text.toString()
    private fun suggested() = page.supposeSearchAdapter!!.data.toList()
    private fun results() = (v<RecyclerView>(R.id.rv_search_result).adapter as SearchResultAdapter).data.map { it.name }
    private fun shown(id: Int) = v<View>(id).visibility == View.VISIBLE

    @Test fun keyboardHotWordsAndNoResult() {
        page = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        val hot = v<RecyclerView>(R.id.rv_hot_search)
        // Six hot words must be shown before the hot-word block is checked.
        Harness.until { hot.childCount == 6 }
        assertTrue(shown(R.id.ll_hot_search))
        v<SkbContainer>(R.id.skbContainer).requestFocus()

        press("X") // pinyin initials x: three names; the first one's results
        Harness.until { results() == listOf("星际穿越") }
        assertEquals(listOf("星际穿越", "西游记", "向往的生活"), suggested())
        assertEquals("全部星际穿越结果", v<TextView>(R.id.tv_search_result).text.toString())
        assertEquals(false to true, shown(R.id.ll_hot_search) to shown(R.id.rl_search_result))
        press("Y")
        Harness.until { results() == listOf("西游记") }
        assertEquals("XY" to listOf("西游记"), input() to suggested())
        // The full search that X's answer starts is held until Q is asked, then answered just before Q.
        val served = Harness.server.dispatcher
        val held = mapOf("星际穿越" to CountDownLatch(1), "Q" to CountDownLatch(1))
        Harness.server.dispatcher = object : Dispatcher() {
            // A request whose word parameter is a key of held blocks the server thread until that
            // latch opens; other requests go straight to the old dispatcher.
            override fun dispatch(r: RecordedRequest) = served.dispatch(r.also { held[it.requestUrl.queryParameter("word")]?.await() })
        }
        try {
            press(page.getString(R.string.key_backspace))
            // After backspace the input is X again and the three X suggestions are back.
            Harness.until { suggested().size == 3 }
            assertEquals("X", input())

            press(page.getString(R.string.key_clear)) // empty input: the hot words come back
            assertEquals("", input())
            assertEquals(true to false, shown(R.id.ll_hot_search) to shown(R.id.rl_search_result))
            // A second clear on empty input only shows the empty-text toast.
            press(page.getString(R.string.key_clear))
            assertEquals("文本已空", ShadowToast.getTextOfLatestToast())

            press("Q") // no name starts with q
            // mapOf keeps insertion order, so the held full search is released first and Q 300 ms
            // later; that earlier answer, though it arrives first, must not replace Q's empty
            // result.
            held.values.forEach { it.countDown(); Thread.sleep(300) }
            Harness.until { shown(R.id.tv_no_result_hint) }
            assertFalse(shown(R.id.ll_search_result))
        } finally {
            // Opens every latch whatever happened, so no server thread stays blocked, and puts the
            // old dispatcher back for the hot-word check.
            held.values.forEach { it.countDown() }
            Harness.server.dispatcher = served
        }

        press(page.getString(R.string.key_clear)) // a hot word after no result: its own answer decides
        hot.findViewHolderForAdapterPosition(1)!!.itemView.performClick() // "流浪地球"
        Harness.until { results() == listOf("流浪地球") && shown(R.id.ll_search_result) }
        assertEquals(listOf("流浪地球"), suggested())
        // The hint from the earlier empty search must be gone once this answer shows results.
        assertFalse(shown(R.id.tv_no_result_hint))
    }
}
