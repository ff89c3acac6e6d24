package cn.calvaren.newvideofanstv

import android.graphics.Bitmap
import android.graphics.Canvas
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import cn.calvaren.newvideofanstv.ui.activity.MainActivity
import cn.calvaren.newvideofanstv.ui.fragment.RecommendFragment
import cn.calvaren.newvideofanstv.ui.fragment.SubjectFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.experimental.LazyApplication
import java.io.File
import java.io.FileOutputStream

/** Job 1, and the README start: App applies the setting, MainActivity shows the server's types as tabs. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
class HomeStartTest {
    @Before fun setUp() = Harness.prepare()

    @Test fun homeShowsServerTypesAsTabs() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val tabs = activity.findViewById<RecyclerView>(R.id.rv_home_indicator)
        Harness.waitUntil { (tabs.adapter?.itemCount ?: 0) > 1 }
        Harness.waitUntil { tabs.childCount == tabs.adapter!!.itemCount }
        val titles = (0 until tabs.childCount).map { tabs.getChildAt(it).findViewById<TextView>(R.id.tab_text).text.toString() }
        println("Home tabs: " + titles.joinToString(" | "))
        assertEquals(listOf("推荐", "电影", "电视剧", "综艺", "专题"), titles)
        val pages = (activity.findViewById<ViewPager>(R.id.vp_home).adapter as android.support.v4.app.FragmentStatePagerAdapter)
        assertTrue(pages.getItem(0) is RecommendFragment)
        assertTrue(pages.getItem(4) is SubjectFragment)

        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val png = File("target/home.png")
        FileOutputStream(png).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Home screen: " + png.absolutePath)
    }
}
