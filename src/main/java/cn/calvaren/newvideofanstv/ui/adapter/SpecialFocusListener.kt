/*
 * On focus it scales a topic video card to 1.1 and gives its cover a border background. On focus
 * loss it clears the background and scales back to 1.0.
 */
package cn.calvaren.newvideofanstv.ui.adapter

import android.view.View
import android.widget.ImageView
import cn.calvaren.newvideofanstv.R
import cn.calvaren.newvideofanstv.utils.ViewAnimators
import com.chad.library.adapter.base.BaseViewHolder

internal class SpecialFocusListener(private val holder: BaseViewHolder, private val image: ImageView) : View.OnFocusChangeListener {

    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        if (hasFocus) {
            ViewAnimators.animateScale(holder.itemView, 1.1f)
            image.setBackgroundResource(R.drawable.border_color)
        } else {
            // Clearing the background first removes the border before the card starts shrinking.
            image.setBackground(null)
            ViewAnimators.animateScale(holder.itemView, 1.0f)
        }
    }
}
