/*
 * Builds its whole layout in code: a full-size translucent backdrop holding a centred white card
 * with the icon, title, horizontal bar and percentage text. show() attaches the view at full size
 * to the activity's android.R.id.content container, and dismiss() detaches it from whatever parent
 * holds it. The setters only update the child views, so they work before or after showing.
 */
package com.sm.kldd.views.view

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.bumptech.glide.Glide

/**
 * The progress of an app download, shown over the activity's page: the app's icon and name, a
 * progress bar and the percentage. show() puts it over the page, dismiss() takes it away.
 */
class DownloadView(private val activity: Activity) : FrameLayout(activity) {

    private val iconView = ImageView(activity)
    private val titleView = TextView(activity)
    private val progressBar = ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal)
    private val percentView = TextView(activity)

    init {
        setBackgroundColor(Color.parseColor("#99000000"))
        // A clickable view consumes the touches it gets, so taps on the backdrop do not reach the
        // page beneath it.
        isClickable = true
        val card = LinearLayout(activity)
        card.orientation = LinearLayout.VERTICAL
        card.gravity = Gravity.CENTER_HORIZONTAL
        card.setPadding(dp(20), dp(20), dp(20), dp(20))
        card.background = GradientDrawable().apply {
            setColor(Color.WHITE)
            cornerRadius = dp(12).toFloat()
        }
        card.addView(iconView, LinearLayout.LayoutParams(dp(56), dp(56)))
        titleView.setTextColor(Color.parseColor("#333333"))
        titleView.textSize = 16f
        titleView.gravity = Gravity.CENTER
        card.addView(titleView, LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            topMargin = dp(10)
        })
        // With max 100, the clamped percent from setProgress goes into the bar unchanged.
        progressBar.max = 100
        card.addView(progressBar, LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
            topMargin = dp(14)
        })
        percentView.setTextColor(Color.parseColor("#666666"))
        percentView.textSize = 13f
        percentView.text = "0%"
        card.addView(percentView, LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            topMargin = dp(6)
        })
        addView(card, LayoutParams(dp(260), LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    fun setIcon(url: String?) {
        // Glide refuses to start a load for a destroyed activity, so the call is skipped then. It
        // is also skipped for a null or empty url, which leaves the previous icon in place.
        if (!url.isNullOrEmpty() && !activity.isDestroyed) {
            Glide.with(activity).load(url).into(iconView)
        }
    }

    fun setTitle(title: String) {
        titleView.text = title
    }

    /**
     * percent is clamped to 0..100.
     */
    fun setProgress(percent: Int) {
        // For example, 130 shows 100% and -5 shows 0%.
        val value = percent.coerceIn(0, 100)
        progressBar.progress = value
        percentView.text = "$value%"
    }

    fun show() {
        // A view that already has a parent cannot be added again, so a second show() does nothing.
        if (parent == null) {
            val content = activity.findViewById<ViewGroup>(android.R.id.content)
            content.addView(this, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }
    }

    fun dismiss() {
        (parent as ViewGroup?)?.removeView(this)
    }

    private fun dp(value: Int): Int {
        // Rounds to the nearest pixel: at density 2.625, dp(20) is 52.5 + 0.5 = 53.0, so 52.5
        // becomes 53 rather than 52.
        return (value * resources.displayMetrics.density + 0.5f).toInt()
    }
}
