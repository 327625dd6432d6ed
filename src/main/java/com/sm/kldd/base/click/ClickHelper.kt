package com.sm.kldd.base.click

import android.os.SystemClock
import android.view.View
import java.util.WeakHashMap

/**
 * Throttled click binders: a click that comes sooner than the interval after the last accepted
 * click on the same view is dropped.
 */
object ClickHelper {

    private val lastClicks = WeakHashMap<View, Long>()

    private fun <T : View> T.throttled(interval: Long, action: (T) -> Unit) {
        setOnClickListener {
            val now = SystemClock.elapsedRealtime()
            val last = lastClicks[this]
            if (last == null || now - last >= interval) {
                lastClicks[this] = now
                action(this)
            }
        }
    }

    fun <T : View> T.bindClick(interval: Long = 500, action: (T) -> Unit) = throttled(interval, action)

    fun <T : View> T.click(block: (T) -> Unit) = throttled(500, block)

    fun <T : View> T.singleClick(interval: Long = 500, block: (T) -> Unit) = throttled(interval, block)

    fun <T : View> bindClick(view: T, click: (T) -> Unit) = view.throttled(500, click)

    fun onClick(view: View, throttleMill: Long = 500, block: (View) -> Unit) = view.throttled(throttleMill, block)
}
