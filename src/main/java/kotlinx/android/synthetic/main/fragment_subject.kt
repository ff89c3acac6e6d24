// Synthetic view accessors for layout/fragment_subject.xml, as the Kotlin Android Extensions plugin generates them.
package kotlinx.android.synthetic.main.fragment_subject

import android.support.v4.app.Fragment
import android.support.v4.widget.NestedScrollView
import cn.calvaren.newvideofanstv.R
import com.open.androidtvwidget.leanback.recycle.RecyclerViewTV

val Fragment.scrollView get() = view!!.findViewById<NestedScrollView>(R.id.scrollView)
val Fragment.rv_subject get() = view!!.findViewById<RecyclerViewTV>(R.id.rv_subject)
val Fragment.rv_subject_big get() = view!!.findViewById<RecyclerViewTV>(R.id.rv_subject_big)
