/*
 * A TextView held to one line with marquee ellipsis, so its text scrolls only while the view is
 * selected and is otherwise cut at the edge.
 */
package cn.calvaren.newvideofanstv.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.TextView

/**
 * One-line title that scrolls (marquee, without end) while it is selected; the adapters select it
 * when their cell gains focus and unselect it when focus leaves.
 */
class ScrollTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                               defStyleAttr: Int = android.R.attr.textViewStyle)
    : TextView(context, attrs, defStyleAttr) {

    init {
        // The marquee runs only on a single-line view.
        setSingleLine()
        ellipsize = TextUtils.TruncateAt.MARQUEE
        marqueeRepeatLimit = -1
    }
}
