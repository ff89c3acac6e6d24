/*
 * Highlights a search result card while it has focus: it marks the title view selected, scales the
 * card to 1.1 and gives the cover a border background. On focus loss it undoes all three and
 * scales back to 1.0.
 */
package cn.calvaren.newvideofanstv.ui.adapter

import android.view.View
import android.widget.ImageView
import cn.calvaren.newvideofanstv.R
import cn.calvaren.newvideofanstv.utils.ViewAnimators
import cn.calvaren.newvideofanstv.widget.ScrollTextView
import com.chad.library.adapter.base.BaseViewHolder

/**
 * Holds the views of one bound card, so the adapter creates a new listener for each bind.
 */
internal class SearchResultFocusListener(private val scrollText: ScrollTextView, private val baseViewHolder: BaseViewHolder, private val image: ImageView) : View.OnFocusChangeListener {

    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        if (hasFocus) {

            scrollText.isSelected = true

            ViewAnimators.animateScale(baseViewHolder.itemView, 1.1f)

            image.setBackgroundResource(R.drawable.border_color)
        } else {

            scrollText.isSelected = false

            image.background = null

            ViewAnimators.animateScale(baseViewHolder.itemView, 1.0f)
        }
    }
}
