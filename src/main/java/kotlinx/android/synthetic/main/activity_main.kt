// Synthetic view accessors for layout/activity_main.xml, as the Kotlin Android Extensions plugin generates them.
package kotlinx.android.synthetic.main.activity_main

import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.widget.LinearLayout
import android.widget.TextView
import cn.calvaren.newvideofanstv.R
import cn.calvaren.newvideofanstv.app.BaseActivity

/**
 * Each accessor casts what BaseActivity.findCachedView returns for its id; read on an activity
 * that lacks the id, or has another view type there, the cast throws.
 */
val BaseActivity.cl_top_layout: LinearLayout get() = findCachedView(R.id.cl_top_layout) as LinearLayout
val BaseActivity.ll_search: LinearLayout get() = findCachedView(R.id.ll_search) as LinearLayout
val BaseActivity.tv_version: TextView get() = findCachedView(R.id.tv_version) as TextView
val BaseActivity.rv_home_indicator: RecyclerView get() = findCachedView(R.id.rv_home_indicator) as RecyclerView
/**
 * The tests ask this pager's adapter for the home pages by position.
 */
val BaseActivity.vp_home: ViewPager get() = findCachedView(R.id.vp_home) as ViewPager
