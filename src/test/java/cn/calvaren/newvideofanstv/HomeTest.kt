/*
 * Drives MainActivity end to end against the test server: each test starts it through Harness,
 * presses keys, clicks views and moves the main looper's clock on, then checks focus, pages,
 * dialogs, started intents and files. A test that needs a different answer swaps in a dispatcher
 * that passes every other path to the served one, and puts the served one back in finally, because
 * later steps read tv. The update APK, the external config file and the EXIT property outlive a
 * test, so each test deletes, restores or clears them before relying on them.
 */
package cn.calvaren.newvideofanstv

import android.Manifest
import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import cn.calvaren.newvideofanstv.app.App
import cn.calvaren.newvideofanstv.data.local.db.entity.MovieHistoryEntity
import cn.calvaren.newvideofanstv.ui.activity.MainActivity
import cn.calvaren.newvideofanstv.ui.activity.PlayerActivity
import cn.calvaren.newvideofanstv.ui.activity.SpecialActivity
import cn.calvaren.newvideofanstv.ui.fragment.RecommendFragment
import cn.calvaren.newvideofanstv.utils.ConfigUtils
import cn.calvaren.newvideofanstv.viewmodel.MainViewModel
import cn.calvaren.tvservice.TvDispatcher
import cn.calvaren.tvservice.TvService
import cn.calvaren.videofanstv.data.remote.model.VersionResponse
import cn.calvaren.videofanstv.update.UpdateAppService
import cn.junechiu.junecore.bus.RxBus
import cn.junechiu.junecore.widget.dialog.UpdateDialog
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.internal.bytecode.Interceptor
import org.robolectric.internal.bytecode.MethodRef
import org.robolectric.internal.bytecode.MethodSignature
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.Function
import java.io.File
import java.lang.invoke.MethodHandle
import java.lang.invoke.MethodHandles
import java.lang.invoke.MethodType

/**
 * Home: keys, splash ad, recommend page, version and update, permissions and remote config,
 * and the rules they rest on: MainViewModel's version/MD5 check, BaseActivity's key throttle.
 * MainActivity is instrumented so that its System.exit is recorded instead of ending the JVM; it and
 * BaseActivity are instrumented so that their System.currentTimeMillis reads the main looper's clock.
 */
@RunWith(HomeTest.ExitTrap::class)
@Config(instrumentedPackages = ["cn.calvaren.newvideofanstv.ui.activity.MainActivity", "cn.calvaren.newvideofanstv.app.BaseActivity"])
class HomeTest : AppTest() {
    /** Runner whose instrumented classes call [ExitInterceptor.exit] for System.exit. */
    class ExitTrap(c: Class<*>) : RobolectricTestRunner(c) {
        /**
         * Adds the System.exit interceptor to Robolectric's own, so instrumented classes call
         * ExitInterceptor.exit instead.
         */
        override fun findInterceptors(): Collection<Interceptor> = super.findInterceptors() + ExitInterceptor()
    }

    class ExitInterceptor : Interceptor(MethodRef(System::class.java, "exit")) {
        /**
         * The reflective path: the first argument is the exit status, and null stands for exit's
         * void result.
         */
        override fun handle(s: MethodSignature) = Function<Any?, Any?> { _, _, p -> exit(p[0] as Int); null }
        /**
         * The method-handle path: the static exit below is looked up with the intercepted call's
         * type, int to void.
         */
        override fun getMethodHandle(name: String, type: MethodType): MethodHandle =
                MethodHandles.lookup().findStatic(ExitInterceptor::class.java, "exit", type)

        companion object {
            /** Records the status in a system property; the JVM stays up. */
            @JvmStatic fun exit(status: Int) { System.setProperty(EXIT, "$status") }
        }
    }

    /**
     * Getters, so each use reads the current value; tv casts the live dispatcher and works only
     * while the served one is installed.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val tv get() = Harness.server.dispatcher as TvDispatcher
    private val looper get() = shadowOf(Looper.getMainLooper())

    @Before fun setUp() {
        // System properties last for the whole JVM, so an exit recorded by an earlier test would
        // otherwise show up here.
        System.clearProperty(EXIT)
    }

    /** A key as a user presses it, 200 ms after the last; an arrow nothing consumed moves focus as the framework does. */
    private fun key(a: MainActivity, code: Int) {
        // 200 ms keeps consecutive keys outside BaseActivity's 150 ms throttle, so none is
        // dropped.
        Harness.idleFor(200)
        val direction = mapOf(KeyEvent.KEYCODE_DPAD_UP to View.FOCUS_UP, KeyEvent.KEYCODE_DPAD_DOWN to View.FOCUS_DOWN)[code]
        // dispatchKeyEvent returns false when nothing consumed the key; only then, and only for up
        // or down, focus moves by search.
        if (!a.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, code)) && direction != null) a.window.decorView.findFocus()?.focusSearch(direction)?.requestFocus()
        // Runs whatever the key posted before the test checks the result.
        looper.idle()
    }

    /**
     * Pre-order: the view itself, then each child's subtree in child order.
     */
    private fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: emptyList())

    /**
     * Button is a TextView, so button captions are among these texts.
     */
    private fun Dialog.texts() = window!!.decorView.all().filterIsInstance<TextView>().map { it.text.toString() }

    private fun View.texts(list: Int, text: Int) = Harness.texts(findViewById(list), text)

    /** Down/up between tab strip and page, back to the strip and home tab, then back twice exits. */
    @Test fun homeKeysMoveBetweenStripAndPageAndBackTwiceExits() {
        val served = tv // a failing types answer: no tabs, and BACK there does nothing harmful
        // Only the types path gets a failure code; every other path still gets the served answer.
        Harness.server.dispatcher = object : Dispatcher() {
            override fun dispatch(r: RecordedRequest) = if (r.requestUrl.encodedPath() == "/v2/video/type")
                MockResponse().setBody("{\"code\":1004}") else served.dispatch(r)
        }
        try {
            // Drains earlier requests so that the wait below sees only this activity's.
            Harness.requests()
            val failed = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            Harness.waitUntil { Harness.requests().any { it.encodedPath() == "/v2/video/type" } }
            key(failed, KeyEvent.KEYCODE_BACK)
            // With no types answer no indicator adapter is made, and BACK went through without
            // harm.
            assertNull(failed.indicatorAdapter)
            assertTrue(failed.findViewById<View>(R.id.ll_search).requestFocus())
            key(failed, KeyEvent.KEYCODE_DPAD_DOWN) // down from search with no tabs to land on
            // Down from search has nowhere to go, so focus stays in the search box.
            assertTrue(failed.findViewById<View>(R.id.ll_search).hasFocus())
        } finally {
            // Restored even on failure, so Harness.home below gets the real types.
            Harness.server.dispatcher = served
        }

        val a = Harness.home()
        val strip = a.findViewById<View>(R.id.rv_home_indicator)
        val pager = a.findViewById<ViewPager>(R.id.vp_home)
        // Tab 1 must have a view before focus can be put on it.
        Harness.waitUntil { a.indicatorAdapter!!.getViewByPosition(1, R.id.rl_tab) != null }
        a.indicatorAdapter!!.focusItem(1)
        looper.idle()
        assertTrue(strip.hasFocus())
        assertEquals(1, pager.currentItem)
        val classify = Harness.page(a, 1).view!!.findViewById<RecyclerView>(R.id.rv_channel_classify)
        Harness.waitUntil { classify.childCount > 0 }

        key(a, KeyEvent.KEYCODE_DPAD_DOWN)
        assertTrue(classify.hasFocus())
        // Leaving the strip keeps tab 1 marked as selected.
        assertTrue(a.indicatorAdapter!!.data[1].isSelect)
        key(a, KeyEvent.KEYCODE_DPAD_UP) // from the first category: this page's own tab, the page stays
        assertEquals(a.indicatorAdapter!!.getViewByPosition(1, R.id.rl_tab), a.window.decorView.findFocus())
        assertEquals(1, pager.currentItem)

        key(a, KeyEvent.KEYCODE_DPAD_DOWN)
        // Down into the page again; BACK then returns focus to the strip without changing the
        // page.
        key(a, KeyEvent.KEYCODE_BACK)
        assertTrue(strip.hasFocus())
        assertEquals(1, pager.currentItem)
        key(a, KeyEvent.KEYCODE_BACK)
        // A second BACK on the strip goes to the home tab.
        assertEquals(0, pager.currentItem)

        Harness.idleFor(3000) // MainActivity's clock is the looper's: past the 2 s window
        key(a, KeyEvent.KEYCODE_BACK)
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast())
        assertFalse(a.isFinishing)
        assertNull(System.getProperty(EXIT))
        // key() adds only 200 ms, well inside the window, so this second BACK finishes the
        // activity and System.exit(0) is recorded as "0".
        key(a, KeyEvent.KEYCODE_BACK)
        assertTrue(a.isFinishing)
        assertEquals("0", System.getProperty(EXIT))
    }

    /** The splash ad counts down 5 s, closes, and its refresh_banner post restarts the recommend carousel. */
    @Test fun splashAdClosesAfterCountdownAndRefreshesRecommendPage() {
        val a = Harness.home()
        // The update dialog may be up as well, so the splash is the first shown dialog of any
        // other type.
        val splash = ShadowDialog.getShownDialogs().first { it !is UpdateDialog }
        assertTrue(splash.isShowing)
        val recommend = Harness.page(a, 0) as RecommendFragment
        Harness.waitUntil { recommend.adapter != null }
        // Set by hand so that the refresh can be seen clearing it.
        recommend.adapter!!.isFocused = true
        // The countdown started when the dialog showed; for 5 s it dismisses at 5000 ms, so at
        // 4000 ms the dialog is still up.
        Harness.idleFor(4000)
        assertTrue(splash.isShowing)
        // 6000 ms in all, past the 5000 ms dismissal.
        Harness.idleFor(2000)
        assertFalse(splash.isShowing)
        // Back to false: the refresh reached the recommend adapter.
        assertFalse(recommend.adapter!!.isFocused)
    }

    /** History row, carousel and indicator, subject ads, topic rows; ad clicks route by type. */
    @Test fun recommendPageShowsRowsAndRoutesAdClicks() {
        // Reading the database starts App first; the history is emptied so the row starts with its
        // empty-state cell.
        Harness.db { d -> d.runInTransaction { d.openHelper.writableDatabase.execSQL("DELETE FROM movie_history") } }
        val a = Harness.home()
        val recommend = Harness.page(a, 0) as RecommendFragment
        Harness.waitUntil { recommend.view?.findViewById<View>(R.id.rv_ads_indicator) != null }
        val v = recommend.view!!

        Harness.waitUntil { v.texts(R.id.ry_history, R.id.tv_title) == listOf(a.getString(R.string.no_history)) }
        // Four entries with ids 9001 to 9004 and titles numbered 1 to 4, inserted in that order.
        Harness.db { d -> (1..4).forEach { d.movieHistoryDao.insert(MovieHistoryEntity(null, 9000L + it, "片$it", 10, "", 0, "", "", 0, 0)) } }
        RxBus.get().post("refresh_history", "refresh_history") // as the player does after saving
        // Newest first, three entries, then the all-history cell; the first entry inserted is left
        // out.
        Harness.waitUntil { v.texts(R.id.ry_history, R.id.tv_title) == listOf("片4", "片3", "片2", "全部历史") }

        Harness.waitUntil { v.texts(R.id.rv_topic, R.id.tv_subject_title) == listOf("科幻之夜", "流浪地球") }
        Harness.waitUntil { v.texts(R.id.ry_hot, R.id.item_hot_title) == listOf("热门电影", "追剧时间", "综艺精选") }

        val indicator = v.findViewById<RecyclerView>(R.id.rv_ads_indicator)
        Harness.waitUntil { Harness.texts(indicator, R.id.tv_title) == listOf("西游记 全集上线", "琅琊榜 第3集", "会员活动") }

        // Clicks, then takes the next intent the activity started.
        fun click(view: View): Intent = view.performClick().let { shadowOf(a).nextStartedActivity }
        // The first ad opens the player with id 201.
        val player = click(indicator.getChildAt(0))
        assertEquals(PlayerActivity::class.java.name, player.component!!.className)
        assertEquals(201L, player.getLongExtra("id", 0))
        // The second ad also opens the player, with id 202 and esp 3.
        val link = click(indicator.getChildAt(1))
        assertEquals(PlayerActivity::class.java.name, link.component!!.className)
        assertEquals(202L to 3, link.getLongExtra("id", 0) to link.getIntExtra("esp", 0))
        // The third opens the server's promo.html through ACTION_VIEW.
        val view = click(indicator.getChildAt(2))
        assertEquals(Intent.ACTION_VIEW to Uri.parse(TvService.url(Harness.server) + "promo.html"), view.action to view.data)
        // The first topic row opens SpecialActivity with topic id 4.
        val subject = click(v.findViewById<RecyclerView>(R.id.rv_topic).getChildAt(0))
        assertEquals(SpecialActivity::class.java.name, subject.component!!.className)
        assertEquals(4, subject.getIntExtra("id", 0))

        // Carousel: the timer moves the selection; the indicator marks the selected ad and a banner click opens it.
        Harness.waitUntil { recommend.adapter!!.selectedAd != null }
        recommend.adapter!!.isFocused = true
        looper.idle()
        // The selected ad's position in the indicator list, from 0 to 2.
        val selected = recommend.adapter!!.adsIndicatorAdapter.data.indexOf(recommend.adapter!!.selectedAd)
        // Only the selected row's title has the highlight color; worked example: selected 1
        // expects false, true, false.
        Harness.waitUntil { Harness.rows(indicator, R.id.tv_title).map { it.currentTextColor == Color.parseColor("#4698FE") } == (0..2).map { it == selected } }
        // Intent does not compare by value, so the two intents are compared in their URI form.
        assertEquals(click(indicator.getChildAt(selected)).toUri(0), click(v.findViewById(R.id.rv_home_ads)).toUri(0))
    }

    /**
     * A missing APK starts UpdateAppService, which downloads and verifies it and posts show_dialog;
     * the next start finds it verified and shows the dialog at once. Confirming installs only an APK
     * signed like the app.
     */
    @Test fun updateDownloadsVerifiesShowsDialogAndInstallsOnlyLikeSigned() {
        // No APK on disk, so starting home must start the download service.
        val apk = File(UpdateAppService.apkPath).apply { delete() }
        val content = tv.cat.version["content"]!!
        fun shownUpdate() = ShadowDialog.getLatestDialog()?.takeIf { it is UpdateDialog && it.isShowing }
        Harness.home()
        Harness.waitUntil { shadowOf(app).peekNextStartedService() != null }
        val intent = shadowOf(app).nextStartedService
        assertEquals(UpdateAppService::class.java.name, intent.component!!.className)
        assertEquals(TvService.url(Harness.server) + TvDispatcher.APK, intent.getStringExtra("url"))
        assertEquals(tv.apkMd5, intent.getStringExtra("md5"))
        // The recorded intent is run through the real service here, because under Robolectric a
        // started service does not run by itself.
        Robolectric.buildIntentService(UpdateAppService::class.java, intent).create().startCommand(0, 1)
        Harness.waitUntil { shownUpdate() != null }
        // The file on disk holds exactly the served APK's bytes.
        assertArrayEquals(tv.apk, apk.readBytes())
        assertTrue(content in shownUpdate()!!.texts())

        val a = Harness.home()
        Harness.waitUntil { shownUpdate() != null }
        assertTrue(content in shownUpdate()!!.texts())
        // A verified APK already on disk means no new download.
        assertNull(shadowOf(app).peekNextStartedService())
        fun confirm(): Intent? {
            // The first Button in pre-order is taken as the confirm button.
            shownUpdate()!!.window!!.decorView.all().first { it is Button }.performClick()
            return shadowOf(app).nextStartedActivity
        }
        assertNull(confirm())
        val pm = shadowOf(app.packageManager)
        // The app's signature becomes 0a0b; only an archive with that same signature may install.
        pm.getInternalMutablePackageInfo(app.packageName).signatures = arrayOf(Signature("0a0b"))
        for ((cert, installs) in listOf("0c0d" to false, "0a0b" to true)) {
            pm.setPackageArchiveInfo(apk.path, PackageInfo().apply { packageName = app.packageName; signatures = arrayOf(Signature(cert)) })
            // showUpdateDialog reopens the dialog for the same file after the archive info has
            // changed.
            a.showUpdateDialog(content, apk.path)
            // Worked example: 0c0d starts no install intent; 0a0b starts one typed as an APK.
            assertEquals(installs, confirm()?.type == "application/vnd.android.package-archive")
        }
    }

    /** MainViewModel.checkUpdate: only a newer version is checked; its APK shows only when present with the server's MD5. */
    @Test fun versionComparisonAndMd5Check() {
        // The served APK is put on disk so that a correct MD5 can match.
        val apk = File(UpdateAppService.apkPath).apply { writeBytes(tv.apk) }
        // A new view model for each case; the result is the version data it set, or null when it
        // set none.
        fun check(latest: String, installed: String, md5: String = tv.apkMd5, k: String = "0") = MainViewModel()
                .apply { checkUpdate(VersionResponse("", "0", md5, "", "", latest, "", k, ""), installed) }.getVersionData().value
        assertNull(check("1.1.0", "1.1.0"))
        // Newer, with an MD5 the file does not have: data is set, but show is false.
        assertEquals(false, check("1.1.0", "1.0.9", "0".repeat(32))?.show)
        // Newer, with an empty MD5: nothing is set.
        assertNull(check("1.1.0", "1.0.9", ""))
        assertEquals(false, check("1.3", "1.2.5", "0".repeat(32))?.show) // part by part: 3 > 2
        // Worked example: 1.2.0 against 1.2 compares 1 with 1 and 2 with 2, and the extra 0 does
        // not make it newer.
        assertNull(check("1.2.0", "1.2"))
        // With k "1" the notice shows even for an older version, and filePath is "k".
        assertEquals(true to "k", check("1.0.0", "1.1.0", k = "1")?.let { it.show to it.filePath })
        // Removed so that later tests start with no APK.
        apk.delete()
    }

    /** A version answer that is no JSON is dropped; one that names no APK goes to the service, which fetches nothing. */
    @Test fun unreadableOrUrlLessVersionAnswerIsSurvived() {
        File(UpdateAppService.apkPath).delete()
        val served = tv
        // First an answer that is not JSON, then a successful one with a version but no url.
        for (body in listOf("no json", "{\"code\":1000,\"data\":{\"version\":\"99.0\",\"k\":\"0\"}}")) {
            Harness.server.dispatcher = object : Dispatcher() {
                override fun dispatch(r: RecordedRequest) = if (r.requestUrl.encodedPath() == "/v2/app/version")
                    MockResponse().setBody(body) else served.dispatch(r)
            }
            try {
                val a = Harness.home()
                val start = System.currentTimeMillis()
                // Real time, not looper time: the loop runs the looper for a second while the
                // answer arrives and is handled.
                Harness.waitUntil { System.currentTimeMillis() - start > 1000 } // the answer is handled meanwhile
                assertFalse(a.isFinishing)
            } finally {
                Harness.server.dispatcher = served
            }
        }
        // The URL-less answer still goes to the service, which has nothing to download.
        val intent = shadowOf(app).nextStartedService
        assertNull(intent.getStringExtra("url"))
        Robolectric.buildIntentService(UpdateAppService::class.java, intent).create().startCommand(0, 1)
        // onHandleIntent returned before writing anything, so no file exists.
        assertFalse(File(UpdateAppService.apkPath).exists())
    }

    /** With storage granted, MainActivity fetches config/pss from the service, keeps and applies it. */
    @Test fun grantedStorageLoadsAndAppliesRemotePss() {
        val file = File(ConfigUtils.externalConfigPath())
        val served = file.readText()
        // The flag sits escaped inside the file's JSON, hence the backslash before the quote;
        // switching it off lets the test see the remote copy switch it back on.
        file.writeText(served.replace("isShow\\\":true", "isShow\\\":false"))
        // Reading the application starts App, which reads the edited file.
        app
        assertFalse(App.getInstance()!!.isSplashShow())
        // Drains old requests so that the check below sees only this start's.
        Harness.requests()
        Harness.home()
        Harness.waitUntil { App.getInstance()!!.isSplashShow() }
        assertTrue(Harness.requests().any { it.encodedPath() == "/config/pss" })
        assertEquals(served, file.readText())
    }

    /** Storage is requested; a denial that may be asked again shows nothing, a permanent one the settings dialog. */
    @Test fun permanentlyDeniedStorageShowsSettingsDialog() {
        val perms = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        shadowOf(app).denyPermissions(*perms)
        val a = Harness.home()
        assertEquals(10011, shadowOf(a).lastRequestedPermission.requestCode)
        val pm = shadowOf(app.packageManager)
        val denied = IntArray(perms.size) { PackageManager.PERMISSION_DENIED }
        // A rationale may be shown, so the user can still be asked again: no dialog appears.
        perms.forEach { pm.setShouldShowRequestPermissionRationale(it, true) }
        a.onRequestPermissionsResult(10011, perms, denied)
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        // No rationale after a denial means the denial is permanent, and the settings dialog
        // appears.
        perms.forEach { pm.setShouldShowRequestPermissionRationale(it, false) }
        a.onRequestPermissionsResult(10011, perms, denied)
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        // Cleared so that the next started activity is the one the button opens.
        shadowOf(a).clearNextStartedActivities()
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        looper.idle()
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(a).nextStartedActivity.action)
    }

    /** BaseActivity: a key within 150 ms of the last accepted one is consumed without reaching the framework. */
    @Test fun keyWithin150msOfTheLastIsDropped() {
        val a = Harness.home()
        ShadowChoreographer.setPaused(true) // a late animation's frames may not move the clock under the keys
        val left = { a.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT)) }
        // Accepted: the key reaches the framework, which does not consume it, so false.
        assertFalse(left())
        Harness.idleFor(149)
        // 149 ms after the accepted key: consumed here, so true.
        assertTrue(left())
        Harness.idleFor(1) // 150 ms after the last accepted key: the dropped one did not count
        // Worked example: accepted at 0, dropped at 149, accepted at 150, because only accepted
        // keys restart the 150 ms window.
        assertFalse(left())
    }

    companion object {
        /**
         * The property name that the interceptor and the tests share.
         */
        const val EXIT = "home.exit"
    }
}
