// Synthetic view accessors for layout/activity_search.xml, as the Kotlin Android Extensions plugin generates them.
package kotlinx.android.synthetic.main.activity_search

import cn.calvaren.newvideofanstv.R
import cn.calvaren.newvideofanstv.app.BaseActivity
import com.open.androidtvwidget.keyboard.SkbContainer

/**
 * The cast throws when read on an activity whose content lacks skbContainer or holds another view
 * type under that id.
 */
val BaseActivity.skbContainer: SkbContainer get() = findCachedView(R.id.skbContainer) as SkbContainer
