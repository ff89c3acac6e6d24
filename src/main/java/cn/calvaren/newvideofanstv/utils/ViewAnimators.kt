/*
 * Adds scale animations to views. animateFocus installs a focus listener that scales the view up
 * on focus and back down when focus leaves, and both cases go through animateScale.
 */
package cn.calvaren.newvideofanstv.utils

import android.view.View

class ViewAnimators {
  companion object ScaleAnimator {
    private class FocusScaleListener(
        private val focusedScale: Float,
        private val duration: Long,
        private val unfocusedScale: Float
    ) : View.OnFocusChangeListener {


        override fun onFocusChange(view: View, hasFocus: Boolean) {
            if (hasFocus)
                ScaleAnimator.animateScale(view, focusedScale, duration)
            else
                ScaleAnimator.animateScale(view, unfocusedScale, duration)
        }
    }

    fun animateFocus(view: View, focusedScale: Float, unfocusedScale: Float = 1f, duration: Long = 300L) {
      // Replaces any focus listener the view already had.
      view.setOnFocusChangeListener(FocusScaleListener(focusedScale, duration, unfocusedScale))
    }

    /**
     * Scales both axes equally through the view's property animator.
     */
    fun animateScale(view: View, scale: Float, duration: Long = 300L) {
      view.animate()
          .scaleX(scale)
          .scaleY(scale)
          .setDuration(duration)
          .start()
    }
  }
}
