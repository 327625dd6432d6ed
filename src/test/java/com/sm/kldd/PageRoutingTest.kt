/*
 * Follows one logged-in session through navigation. Back on the main page becomes a script sent to
 * the game's JavaScript bridge. A page code from the activity's AppViewModel opens the invite
 * page, and back returns to the main page. A URL that names no page falls through to SchemeRouter,
 * which starts the browser activity.
 */
package com.sm.kldd

import android.widget.CheckBox
import androidx.activity.viewModels
import com.sm.kldd.bus.page.BrowserManorActvity
import org.cocos2dx.javascript.AppViewModel
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PageRoutingTest {

    @Test
    fun pageCodesAndPageUrlsNavigateAndBackGoesToTheScript() {
        val activity = openLoginPage().get()
        activity.findViewById<CheckBox>(R.id.cbAgreement).isChecked = true
        activity.loginButton().performClick()
        assertLoggedInOnMain(activity)

        // back on the main page goes to the game's script
        Cocos2dxJavascriptJavaBridge.clearScripts()
        // Scripts recorded during launch and login are cleared first, so the list holds only what
        // this back press sent.
        activity.onBackPressedDispatcher.onBackPressed()
        AppRun.run(200)
        assertEquals(listOf("cc.NativeUtils.onKeyBackCallback('4')"), Cocos2dxJavascriptJavaBridge.getScripts())

        // a page code: invite page, and back to the main page
        val viewModel by activity.viewModels<AppViewModel>()
        viewModel.goInvite()
        assertTrue(activity.reaches("邀请页面"))
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.reaches("主页"))

        // a url that is no page goes to SchemeRouter
        activity.goPage("ne://open-web?url=https%3A%2F%2Fexample.com%2Fa")
        val browser = shadowOf(activity).nextStartedActivity
        assertEquals(BrowserManorActvity::class.java.name, browser.component?.className)
        // Only the prefix is compared: the router adds its own query after the decoded address,
        // which is why a "?" follows it.
        assertTrue(browser.getStringExtra("url")!!.startsWith("https://example.com/a?"))
    }
}
