// Synthetic view accessors for layout/fragment_recommend.xml, as the Kotlin Android Extensions plugin generates them.
package kotlinx.android.synthetic.main.fragment_recommend

import android.support.v4.app.Fragment
import cn.calvaren.newvideofanstv.R
import cn.junechiu.junecore.widget.common.ProgressWheel
import com.open.androidtvwidget.leanback.recycle.FocusKeepRecyclerViewTV
import kotlinx.android.synthetic.main.FragmentViews

/**
 * Each read searches the view tree again, so keep the result in a local when it is used several
 * times in a row.
 */
val Fragment.progressView get() = FragmentViews.find<ProgressWheel>(this, R.id.progressView)
/**
 * A view of another type under this id fails where the caller uses it.
 */
val Fragment.recyclerView get() = FragmentViews.find<FocusKeepRecyclerViewTV>(this, R.id.recyclerView)
