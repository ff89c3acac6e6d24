/*
 * Starts the home screen against the test server, checks the tab titles and the first and last
 * pages, and saves a picture of the screen.
 */
package cn.calvaren.newvideofanstv

import android.graphics.Bitmap
import android.graphics.Canvas
import android.support.v7.widget.RecyclerView
import cn.calvaren.newvideofanstv.ui.fragment.RecommendFragment
import cn.calvaren.newvideofanstv.ui.fragment.SubjectFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream

/** The README start: App applies the setting, MainActivity shows the server's types as tabs. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HomeStartTest : AppTest() {
    @Test fun homeShowsServerTypesAsTabs() {
        val activity = Harness.home()
        val tabs = activity.findViewById<RecyclerView>(R.id.rv_home_indicator)
        // Waits until every tab the adapter holds has a laid-out view, so the list of titles is
        // complete.
        Harness.waitUntil { tabs.childCount == tabs.adapter!!.itemCount }
        val titles = Harness.texts(tabs, R.id.tab_text)
        println("Home tabs: " + titles.joinToString(" | "))
        // The titles must match the server's types in the server's order.
        assertEquals(listOf("推荐", "电影", "电视剧", "综艺", "专题"), titles)
        assertTrue(Harness.page(activity, 0) is RecommendFragment)
        assertTrue(Harness.page(activity, 4) is SubjectFragment)

        val root = activity.window.decorView
        // NATIVE graphics mode makes this draw real pixels; the file is written under target/
        // relative to the working directory, which must already exist.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val png = File("target/home.png")
        FileOutputStream(png).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Home screen: " + png.absolutePath)
    }
}
