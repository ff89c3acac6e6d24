// Synthetic view accessors for layout/fragment_subject.xml, as the Kotlin Android Extensions plugin generates them.
package kotlinx.android.synthetic.main.fragment_subject

import android.support.v4.app.Fragment
import android.support.v4.widget.NestedScrollView
import cn.calvaren.newvideofanstv.R
import com.open.androidtvwidget.leanback.recycle.RecyclerViewTV
import kotlinx.android.synthetic.main.FragmentViews

/**
 * All three come from the fragment's current view and are null outside its lifetime.
 */
val Fragment.scrollView get() = FragmentViews.find<NestedScrollView>(this, R.id.scrollView)
val Fragment.rv_subject get() = FragmentViews.find<RecyclerViewTV>(this, R.id.rv_subject)
/**
 * Every access repeats the search; no result is kept.
 */
val Fragment.rv_subject_big get() = FragmentViews.find<RecyclerViewTV>(this, R.id.rv_subject_big)
