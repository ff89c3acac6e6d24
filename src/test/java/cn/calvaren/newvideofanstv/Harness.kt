package cn.calvaren.newvideofanstv

import android.Manifest
import android.os.Looper
import cn.calvaren.tvservice.TvService
import okhttp3.mockwebserver.MockWebServer
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowInstrumentation

/**
 * Test harness: the stand-in TV service on 127.0.0.1 (one per sandbox), the external PSS config
 * that points the app at it, and the storage permissions, all in place before App starts
 * (tests run with @LazyApplication(LazyLoad.ON)).
 */
object Harness {
    val server: MockWebServer by lazy { TvService.start() }

    fun prepare() {
        TvService.writeSetting(server)
        val shadow = Shadow.extract<Any>(ShadowInstrumentation.getInstrumentation())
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
            Thread.sleep(20)
        }
    }
}
