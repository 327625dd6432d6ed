/*
 * Tracks live activities in one list held in the companion, so every ActivityStack instance, not
 * only the one from getInstance(), edits the same list; finishAll finishes each non-null entry and
 * then clears it.
 */
package com.sm.kldd.sys.utils

import android.app.Activity

/**
 * Activity
 * Stack
 */
class ActivityStack {

    /**
     * 加入活动栈
     * @param activity
     */
    fun push(activity: Activity?) {
        activities.add(activity)
    }

    /**
     * 移除活动栈
     * @param activity
     */
    fun remove(activity: Activity?) {
        if (activities.contains(activity)) {
            // Removes only the first match, so an activity pushed twice stays listed once.
            activities.remove(activity)
        }
    }

    companion object {
        private val instance = ActivityStack()
        private val activities = mutableListOf<Activity?>()


        fun getInstance(): ActivityStack {

            return ActivityStack.instance
        }

        fun finishAll() {
            var i = 0
            val length = activities.size
            while (i < length) {
                if (activities[i] != null) {
                    activities[i]!!.finish()
                }
                i++
            }

            activities.clear()
        }
    }
}
