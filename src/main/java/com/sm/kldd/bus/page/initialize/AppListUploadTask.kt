package com.sm.kldd.bus.page.initialize

import com.android.base.common.BackgroundTask
import com.sm.kldd.bus.function.helper.tracking.EventTracker

/**
 * Joins items with commas and drops the trailing one: a and b give "a,b". An empty list still
 * tracks "".
 */
internal class AppListUploadTask : BackgroundTask() {
    override fun execute() {
        val sb = StringBuilder()
        try {
            val appList = ArrayList<String>()
            for (item in appList) {
                sb.append(item)
                sb.append(",")
            }
            if (sb.isNotEmpty()) {
                sb.deleteCharAt(sb.length - 1)
            }
            EventTracker.trackPageView(sb.toString())
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}
