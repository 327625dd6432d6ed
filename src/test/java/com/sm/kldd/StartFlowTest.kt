/*
 * Runs the first-start consent flow from the launcher against BackendStub. The first test goes
 * through the welcome hint, its privacy link, the refusal and its return, and the consent. It then
 * checks registration and config loading, and that a second start skips the hint. The other two
 * tests repeat the consent with AppInfoData channels set. Each launch's controller is destroyed
 * before the next launch.
 */
package com.sm.kldd

import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import com.sm.kldd.bus.function.helper.AgreementLinks
import com.sm.kldd.bus.page.BrowserManorActvity
import com.sm.kldd.config.AppInfoData
import com.sm.kldd.config.BusConfData
import com.sm.kldd.config.LocalSpData
import com.sm.kldd.config.UserData
import com.sm.kldd.core.app.status.AppStatusHolder
import com.sm.kldd.stub.backend.BackendStub
import com.sm.kldd.views.dialogfragment.Popup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 1: first start and consent from the launcher, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class StartFlowTest {

    @Test
    fun firstStartConsentRegistersAndLaterStartsSkipTheHint() {
        LocalSpData.isFirstOpen = true
        UserData.clearUserData()
        AppStatusHolder.getInstance().status.setLogin(false)
        BusConfData.earnPageRule = ""
        val first = AppRun.launch()
        val activity = first.get()
        assertEquals("欢迎页", AppRun.page(activity))
        assertTrue(AppRun.texts().toString(), AppRun.texts().containsAll(listOf("温馨提示", "同意", "不同意")))

        // the privacy link of the hint opens the browser page
        val links = AppRun.views().filterIsInstance<TextView>().first { it.text.contains("《隐私政策》") && it.text is Spanned }
        val text = links.text as Spanned
        text.getSpans(0, text.length, ClickableSpan::class.java)
            .first { text.getSpanStart(it) == text.indexOf("《隐私政策》") }.onClick(links)
        val browser = shadowOf(activity).nextStartedActivity
        assertEquals(BrowserManorActvity::class.java.name, browser.component?.className)
        assertEquals(AgreementLinks.getPrivacyUrl(), browser.getStringExtra("url"))
        // which shows the bundled page
        val page = Robolectric.buildActivity(BrowserManorActvity::class.java, browser).setup().get()
        val web = page.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as WebView
        assertEquals("file:///android_asset/dist/kldd_privacy.html", shadowOf(web).lastLoadedUrl)
        // Opening the asset throws if the file is missing, so this line checks that the page
        // exists.
        page.assets.open("dist/kldd_privacy.html").close()

        // "not agree" shows the refusal with exit / again; "again" restores the hint
        AppRun.click("不同意")
        assertTrue(AppRun.texts().toString(), AppRun.texts().containsAll(listOf("退出应用", "再看看")))
        assertTrue(AppRun.texts().any { it.startsWith("我们非常重视") })
        // While the refusal shows, the "同意" button is gone; "再看看" brings back the original hint.
        assertFalse(AppRun.texts().contains("同意"))
        AppRun.click("再看看")
        assertTrue(AppRun.texts().containsAll(listOf("同意", "不同意")))
        assertFalse(AppRun.texts().contains("退出应用"))

        // agree -> permissions -> registration and config -> login page
        AppRun.click("同意")
        // Consent triggers permissions, registration and config loading, so the wait allows up to
        // 15 seconds.
        assertTrue(AppRun.texts().toString(), AppRun.until(15000) { AppRun.page(activity) == "登录页" })
        // The access key is split on "_", and its second part equals the user id, as in the form
        // "kldd_1_key".
        assertEquals(UserData.accessKey.split("_")[1], UserData.userId)
        assertTrue(BackendStub.userIds().contains(UserData.userId))
        assertTrue(BusConfData.earnPageRule.isNotEmpty())
        assertFalse(LocalSpData.isFirstOpen)
        // The first activity is taken through pause, stop and destroy before the second launch, so
        // only one instance is on screen.
        first.pause().stop().destroy()

        // a second start of the user, logged in on the login page, skips the hint and ends on the main page
        AppStatusHolder.getInstance().status.setLogin(true)
        val second = AppRun.launch()
        assertFalse(AppRun.texts().contains("温馨提示"))
        assertTrue(AppRun.until(15000) { AppRun.page(second.get()) == "主页" })
        second.pause().stop().destroy()
    }

    @Test
    fun withTheReviewOffTheHintIsAnsweredOnce() {
        LocalSpData.isFirstOpen = true
        UserData.clearUserData()
        // installed from a channel whose review the backend has off
        AppInfoData.channel = "klddvivo"
        AppInfoData.oldChannel = "klddvivo"
        val first = AppRun.launch()
        AppRun.click("同意")
        assertTrue(AppRun.texts().toString(), AppRun.until(15000) { AppRun.page(first.get()) == "登录页" })
        first.pause().stop().destroy()
        val second = AppRun.launch()
        // After one consent, a new launch shows no hint.
        assertFalse(AppRun.texts().contains("温馨提示"))
        second.pause().stop().destroy()
    }

    @Test
    @Suppress("DEPRECATION")
    fun huaweiFirstStartShowsTheAgreementHint() {
        LocalSpData.isFirstOpen = true
        UserData.clearUserData()
        AppInfoData.channel = "klddhuawei"
        val start = AppRun.launch()
        // This channel's hint text names the device identifiers it reads.
        assertTrue(AppRun.texts().toString(), AppRun.texts().any { it.contains("DeviceId、IMEI") })
        // back leaves the hint open: only 同意 / 不同意 answer it
        start.get().supportFragmentManager.fragments.filterIsInstance<Popup>().single().requireDialog().onBackPressed()
        AppRun.run(300)
        assertTrue(AppRun.texts().any { it.contains("DeviceId、IMEI") })
        AppRun.click("同意")
        assertTrue(AppRun.texts().toString(), AppRun.until(15000) { AppRun.page(start.get()) == "登录页" })
        assertTrue(BackendStub.userIds().contains(UserData.userId))
        start.pause().stop().destroy()
    }
}
