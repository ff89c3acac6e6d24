/*
 * Keeps at most one full-screen dialog in shared object fields. The timed show builds the image
 * and countdown, starts a one-second tick on the main-thread handler, and records the dialog and
 * its ImageView. The ad show then reuses that ImageView and sets the URL that CENTER or ENTER
 * hands to the listener. Dismissal stops the tick and clears the fields, so the ad show works only
 * between the two.
 */
package cn.calvaren.newvideofanstv.widget

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import cn.calvaren.newvideofanstv.app.GlideApp

/**
 * Full-screen splash ad. The first show puts up the local image with a countdown; a later show
 * while it is still up replaces the image with the ad's (resId while loading or when it fails).
 * When the countdown ends, or the dialog is closed, the listener gets onRefresh once.
 */
object AdDialog {

    interface Listener {
        fun onRefresh(isRefresh: Boolean)

        fun onActionClick(actionUrl: String)
    }

    private val handler = Handler(Looper.getMainLooper())
    private var dialog: Dialog? = null
    private var image: ImageView? = null
    private var actionUrl = ""

    fun show(activity: Activity, seconds: Int, resId: Int, listener: Listener) {
        if (activity.isFinishing) return
        // A dialog already up is closed first; its own dismiss listener still reports onRefresh.
        dialog?.dismiss()
        val image = ImageView(activity)
        image.scaleType = ImageView.ScaleType.CENTER_CROP
        image.setImageResource(resId)
        val countdown = TextView(activity)
        countdown.setTextColor(Color.WHITE)
        countdown.textSize = 18f
        countdown.setPadding(30, 20, 30, 20)
        val root = FrameLayout(activity)
        root.addView(image, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        root.addView(countdown, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END))

        val d = Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        d.setContentView(root)
        // Worked example: with seconds 5 the first tick shows 5s at once, then 4s to 1s a second
        // apart, and the dialog is dismissed 5000 ms after it showed; 0 or less dismisses it on
        // the first tick.
        var left = seconds
        val tick = object : Runnable {
            override fun run() {
                // Once the activity is destroyed the chain stops without rescheduling.
                if (activity.isDestroyed) return
                if (left <= 0) {
                    d.dismiss()
                } else {
                    countdown.text = "${left}s"
                    left--
                    handler.postDelayed(this, 1000)
                }
            }
        }
        d.setOnKeyListener { _, keyCode, event ->
            val ok = keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER
            if (ok && event.action == KeyEvent.ACTION_UP && !TextUtils.isEmpty(actionUrl)) {
                listener.onActionClick(actionUrl)
            }
            // CENTER and ENTER are consumed on both down and up; other keys get the dialog's
            // default handling.
            ok
        }
        d.setOnDismissListener {
            handler.removeCallbacks(tick)
            // A replaced dialog's dismissal must not clear the fields the newer dialog has set.
            if (dialog === d) {
                dialog = null
                this.image = null
            }
            listener.onRefresh(true)
        }
        dialog = d
        this.image = image
        // The new dialog has no action until the ad show supplies one.
        actionUrl = ""
        d.show()
        tick.run()
    }

    fun show(activity: Activity, imgUrl: String, actionUrl: String, resId: Int) {
        // Once the countdown is over the ad is not brought back.
        val image = image ?: return
        if (activity.isDestroyed) return
        this.actionUrl = actionUrl
        if (TextUtils.isEmpty(imgUrl)) {
            image.setImageResource(resId)
        } else {
            GlideApp.with(activity).load(imgUrl).placeholder(resId).error(resId).dontAnimate().into(image)
        }
    }
}
