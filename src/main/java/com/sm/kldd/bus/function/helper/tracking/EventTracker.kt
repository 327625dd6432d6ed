/*
 * Fixed event shapes built on EventBuilder: clicks, page views, status, app-use time, eruser and
 * startup. Each method creates a fresh builder, adds its properties and calls track, so sending
 * happens on a background thread and the caller never waits. Null string arguments are left out of
 * the event instead of being sent as null.
 */
package com.sm.kldd.bus.function.helper.tracking

import com.sm.kldd.config.AppInfoData

object EventTracker {
    fun trackClick(page: String?, name: String?) {
        EventBuilder.create("AppClick")
            .putString("element_page", page)
            .putString("element_name", name)
            .track()
    }

    fun trackClickWithUri(page: String?, name: String?, uri: String?) {
        EventBuilder.create("AppClick")
            .putString("element_page", page)
            .putString("element_name", name)
            .putString("element_uri", uri)
            .track()
    }

    /**
     * Stores the name under extend1. trackPageName sends the same AppPageView event with the name
     * under page_name instead.
     */
    fun trackPageView(pageName: String) {
        EventBuilder.create("AppPageView")
            .putString("extend1", pageName)
            .track()
    }

    fun trackPageName(pageName: String?) {
        EventBuilder.create("AppPageView")
            .putString("page_name", pageName)
            .track()
    }

    fun trackPageViewWithUri(pageName: String?, uri: String?) {
        EventBuilder.create("AppPageView")
            .putString("page_name", pageName)
            .putString("element_uri", uri)
            .track()
    }

    fun trackStatus(page: String?, name: String?) {
        EventBuilder.create("AppStatus")
            .putString("element_page", page)
            .putString("element_name", name)
            .track()
    }

    /**
     * All three values are sent as given. minus is not worked out from beginTime and endTime here.
     */
    fun trackAppUse(beginTime: Long, endTime: Long, minus: Long) {
        EventBuilder.create("AppUse")
            .putLong("begin_time", beginTime)
            .putLong("end_time", endTime)
            .putLong("minus", minus)
            .track()
    }

    fun trackEruser(value: Int) {
        EventBuilder.create("eruser").putInt("extend1", value).track()
    }

    fun trackStartup() {
        // Sends AppInfoData.locked as it is, plus a fixed version string under extend2.
        EventBuilder.create("Startup")
            .putObject("extend1", AppInfoData.locked)
            .putString("extend2", "4.2.8")
            .track()
    }
}
