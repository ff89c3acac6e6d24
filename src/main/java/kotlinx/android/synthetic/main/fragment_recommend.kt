// Synthetic view accessors for layout/fragment_recommend.xml, as the Kotlin Android Extensions plugin generates them.
package kotlinx.android.synthetic.main.fragment_recommend

import android.support.v4.app.Fragment
import cn.calvaren.newvideofanstv.R
import cn.junechiu.junecore.widget.common.ProgressWheel
import com.open.androidtvwidget.leanback.recycle.FocusKeepRecyclerViewTV

val Fragment.progressView get() = view!!.findViewById<ProgressWheel>(R.id.progressView)
val Fragment.recyclerView get() = view!!.findViewById<FocusKeepRecyclerViewTV>(R.id.recyclerView)
