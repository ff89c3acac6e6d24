/*
 * Sets up app-level tests so that the test server and its settings exist before the lazily started
 * App reads them. It then helps tests run the main looper, wait for work on other threads, use the
 * database, read the recorded requests and find home pages and rows. AppTest's @Before calls
 * prepare before every test, and subclass @Before methods run after it. The server and its request
 * log are shared by every test in one sandbox, so a test drains the log before it counts its own
 * requests.
 */
package cn.calvaren.newvideofanstv

import android.Manifest
import android.os.Looper
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import cn.calvaren.newvideofanstv.ui.activity.MainActivity
import cn.calvaren.tvservice.TvService
import cn.calvaren.videofanstv.data.local.db.AppDatabase
import cn.calvaren.videofanstv.data.local.db.HistoryDatabase
import okhttp3.mockwebserver.MockWebServer
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowInstrumentation
import java.time.Duration
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/** App-level tests: App starts lazily, after [Harness.prepare], on a TV-sized landscape screen. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
abstract class AppTest {
    @Before fun prepare() = Harness.prepare()
}

/**
 * Test harness: the stand-in TV service on 127.0.0.1 (one per sandbox), the external PSS config
 * that points the app at it, and the storage permissions, all in place before App starts.
 */
object Harness {
    /**
     * Started on first use and kept for the sandbox, so every test talks to the same server.
     */
    val server: MockWebServer by lazy { TvService.start() }

    fun prepare() {
        // Written before each test, before anything reads the application.
        TvService.writeSetting(server)
        val shadow = Shadow.extract<Any>(ShadowInstrumentation.getInstrumentation())
        // grantPermissions is called through reflection with access forced, so both storage
        // permissions are granted before App starts.
        shadow.javaClass.getDeclaredMethod("grantPermissions", Array<String>::class.java).apply { isAccessible = true }
                .invoke(shadow, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE))
    }

    /** Runs the main looper until [done] holds (network answers arrive on other threads). */
    fun waitUntil(timeoutMs: Long = 10000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting")
            // Sleeping lets the threads that answer network calls progress between rounds; with
            // the default timeout, the wait gives up after about 10 s.
            Thread.sleep(20)
        }
    }

    /** Moves the main looper's clock [ms] on, running what falls due. */
    fun idleFor(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Like [waitUntil], letting 100 ms of looper time pass each round (delayed posts run). */
    fun until(done: () -> Boolean) = waitUntil { idleFor(100); done() }

    /** Runs [block] on a background thread (Room refuses the main one) and returns its result or rethrows its failure. */
    fun <T> offMain(block: () -> T): T = Executors.newSingleThreadExecutor().run { try { submit(Callable(block)).get() } finally { shutdown() } }

    /** Runs [block] on the app's database (the app starts first) off the main thread. */
    fun <T> db(block: (AppDatabase) -> T): T = RuntimeEnvironment.getApplication().let { HistoryDatabase.getInstance().database }.let { offMain { block(it) } }

    /** The URLs the service was asked for since the last call. */
    fun requests() = generateSequence { server.takeRequest(0, TimeUnit.SECONDS) }.map { it.requestUrl }.toList()

    /** Starts MainActivity and waits until the server's types are its tabs and pages. */
    fun home(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { a -> waitUntil { a.indicatorAdapter != null } }

    fun page(a: MainActivity, i: Int) = (a.findViewById<ViewPager>(R.id.vp_home).adapter as FragmentStatePagerAdapter).getItem(i)

    /** The [text] views of the rows [list] shows, in order. */
    fun rows(list: RecyclerView, text: Int) = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(text) }

    fun texts(list: RecyclerView, text: Int) = rows(list, text).map { it.text.toString() }
}
