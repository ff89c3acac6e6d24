// Synthetic view accessors for layout/fragment_channel.xml, as the Kotlin Android Extensions plugin generates them.
package kotlinx.android.synthetic.main.fragment_channel

import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import cn.calvaren.newvideofanstv.R
import com.open.androidtvwidget.leanback.recycle.FocusKeepRecyclerView
import kotlinx.android.synthetic.main.FragmentViews

/**
 * Both read the fragment's current view, so they are null before that view exists and after it is
 * destroyed; the type argument decides the unchecked cast.
 */
val Fragment.rv_channel_classify get() = FragmentViews.find<RecyclerView>(this, R.id.rv_channel_classify)
val Fragment.rv_video_list get() = FragmentViews.find<FocusKeepRecyclerView>(this, R.id.rv_video_list)
