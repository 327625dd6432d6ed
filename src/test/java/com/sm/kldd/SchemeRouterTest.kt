package com.sm.kldd

import android.provider.Settings
import com.sm.kldd.bus.function.helper.SchemeRouter
import com.sm.kldd.bus.page.BrowserManorActvity
import com.sm.kldd.config.LocalSpData
import com.sm.kldd.config.UserData
import org.cocos2dx.javascript.AppActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.URLEncoder

@RunWith(RobolectricTestRunner::class)
class SchemeRouterTest {
    class Events {
        val posted = ArrayList<String>()
        @Subscribe
        fun on(event: String) { posted.add(event) }
    }

    @Test
    fun eachListedRouteDoesItsBranch() {
        LocalSpData.isFirstOpen = false
        UserData.clearUserData()
        val activity = AppRun.launch().get()
        val events = Events()
        EventBus.getDefault().register(events)
        fun route(url: String) = SchemeRouter.handleSchema(activity, url, false)
        fun started() = shadowOf(activity).nextStartedActivity

        // Drains intents queued during launch, so each later started() returns the intent of the
        // route just called.
        while (started() != null) continue
        // The finally block unregisters the subscriber even when an assertion fails, so it does
        // not stay on the process-wide default bus.
        try {
            assertTrue(route("ne://go-home?type=gold"))
            assertEquals(AppActivity::class.java.name, started().component!!.className)
            assertTrue(route("ne://profile") && route("ne://tab_me"))
            assertEquals(listOf("openExchange#gold", "openMe", "openMe"), events.posted.filter { it.startsWith("open") })

            assertTrue(route("ne://open-web?url=" + URLEncoder.encode("https://h5.example/rank?a=1", "UTF-8")))
            var browser = started()
            assertEquals(BrowserManorActvity::class.java.name, browser.component!!.className)
            val page = browser.getStringExtra("url")!!
            // The decoded address already has a query, so the router joins its own parameters with
            // "&", starting with deviceId.
            assertTrue(page, page.startsWith("https://h5.example/rank?a=1&deviceId="))
            assertTrue(page, page.contains("&os=android") && page.contains("&pkg=com.sm.kldd"))
            assertTrue(browser.getBooleanExtra("showNavBar", false))
            assertTrue(route("ne://open-web-no-actionbar?url=h5%2Ftask"))
            browser = started()
            // A relative address is prefixed with the backend base, and since it has no query its
            // parameters start with "?".
            assertTrue(browser.getStringExtra("url")!!.startsWith(AppRun.backend() + "h5/task?deviceId="))
            assertFalse(browser.getBooleanExtra("showNavBar", true))

            assertTrue(route("ne://battery_task"))
            val battery = started()
            assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, battery.action)
            assertEquals("package:com.sm.kldd", battery.dataString)

            // Each route returns false when a required parameter is missing. A non-numeric taskId
            // is rejected, and read_task also needs gold. An unknown route fails, and so does an
            // empty string.
            assertFalse(route("ne://open-web") || route("ne://open-web-no-actionbar"))
            assertFalse(route("ne://check_app_task") || route("ne://check_app_task?taskId=abc"))
            assertTrue(route("ne://check_app_task?taskId=5"))
            assertFalse(route("ne://read_task?url=a&inner=1&time=30"))
            assertFalse(route("ne://read_task?url=a&inner=1&time=30&taskId=5"))
            assertTrue(route("ne://read_task?url=a&inner=1&time=30&taskId=5&gold=10"))
            assertFalse(route("ne://no-such-page"))
            assertFalse(route(""))

            assertTrue(route("ne://invite-code"))
            AppRun.run(300)
            assertTrue(AppRun.texts().contains("你的邀请人"))

            assertTrue(route("ne://tab_lucky"))
            assertTrue(activity.isFinishing)
            assertEquals("openLucky", events.posted.last())
        } finally {
            EventBus.getDefault().unregister(events)
        }

        val params = HashMap<String, String>()
        assertEquals("ne://a", SchemeRouter.parseSchema("ne://a?x=1&y=%E4%B8%AD&z", params))
        // The base is the text before "?". Percent-encoded values are decoded as UTF-8, and "z",
        // which has no "=", adds no entry.
        assertEquals(mapOf("x" to "1", "y" to "中"), params)
    }
}
