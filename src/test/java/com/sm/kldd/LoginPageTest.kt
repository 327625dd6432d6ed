package com.sm.kldd

import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import com.sm.kldd.bus.function.helper.AgreementLinks
import com.sm.kldd.config.LocalSpData
import com.sm.kldd.config.UserData
import com.sm.kldd.core.app.status.AppStatusHolder
import com.sm.kldd.stub.backend.BackendStub
import com.sm.kldd.views.dialogfragment.Popup
import org.cocos2dx.javascript.AppActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** A new user from the launcher through the first-open consent to the login page. */
internal fun openLoginPage(): ActivityController<AppActivity> {
    LocalSpData.isFirstOpen = true
    UserData.clearUserData()
    AppStatusHolder.global().status.apply { setLogin(false); isCheckedUserAgreement = false }
    val controller = AppRun.launch()
    AppRun.click("同意")
    assertTrue(AppRun.texts().toString(), controller.get().reaches("登录页"))
    return controller
}

/** The nav host shows the page [label]; the looper runs on a little so its fragment is in place. */
internal fun AppActivity.reaches(label: String): Boolean =
    AppRun.until { AppRun.page(this) == label }.also { AppRun.run(300) }

internal fun AppActivity.loginButton(): View = findViewById(R.id.ivLogin)

/** Ends on the main page with the user the backend stand-in registered stored as logged in. */
internal fun assertLoggedInOnMain(activity: AppActivity) {
    assertTrue(AppRun.texts().toString(), activity.reaches("主页"))
    assertTrue(UserData.userId, UserData.userId in BackendStub.userIds())
    assertTrue(AppStatusHolder.getInstance().status.isLogin())
}

@RunWith(RobolectricTestRunner::class)
class LoginPageTest {

    private fun AppActivity.agreement(): CheckBox = findViewById(R.id.cbAgreement)

    @Suppress("DEPRECATION")
    private fun AppActivity.backOnPopup() {
        supportFragmentManager.fragments.filterIsInstance<Popup>().single().requireDialog().onBackPressed()
        AppRun.run(1200)
    }

    @Test
    fun tickAndLoginStoresTheUserAndOpensTheMainPage() {
        val activity = openLoginPage().get()
        val tip = activity.findViewById<View>(R.id.agreementTip)
        assertFalse(activity.agreement().isChecked)
        assertTrue(tip.isShown)
        activity.findViewById<View>(R.id.agreementLayout).performClick()
        assertTrue(activity.agreement().isChecked)
        assertFalse(tip.isShown)
        activity.loginButton().performClick()
        assertLoggedInOnMain(activity)
        assertTrue(UserData.hasWxCode())
    }

    @Test
    fun loginWithoutTheTickAsksFirstAndBackRejects() {
        val activity = openLoginPage().get()
        activity.loginButton().performClick()
        AppRun.run(300)
        assertTrue(AppRun.texts().toString(), AppRun.texts().containsAll(listOf("温馨提示", "同意并登录")))
        // back on the popup: rejected, nothing ticked, still on the login page
        activity.backOnPopup()
        assertFalse(AppRun.texts().contains("同意并登录"))
        assertFalse(activity.agreement().isChecked)
        assertEquals("登录页", AppRun.page(activity))
        // a touch outside the popup does not leave the button dead
        activity.loginButton().performClick()
        AppRun.run(300)
        val popup = activity.supportFragmentManager.fragments.filterIsInstance<Popup>().single().requireDialog()
        popup.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, -100f, -100f, 0))
        AppRun.run(1200)
        // a later tap asks again; confirming ticks the box and logs in
        val box = activity.agreement()
        activity.loginButton().performClick()
        AppRun.run(300)
        AppRun.click("同意并登录")
        assertTrue(box.isChecked)
        assertLoggedInOnMain(activity)
    }

    @Test
    fun agreementLinksOpenTheBrowserAndBackFinishesTheApp() {
        val activity = openLoginPage().get()
        activity.findViewById<View>(R.id.tvUserAgreement).performClick()
        assertEquals(AgreementLinks.getAgreementUrl(), shadowOf(activity).nextStartedActivity.getStringExtra("url"))
        activity.findViewById<View>(R.id.tvPrivacyPolicy).performClick()
        assertEquals(AgreementLinks.getPrivacyUrl(), shadowOf(activity).nextStartedActivity.getStringExtra("url"))
        // under review (the backend stand-in's answer) there is no skip
        assertFalse(activity.findViewById<View>(R.id.tvSkip).isShown)
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun fromHomeBackActsAsFinishedLoginAndSkipLogsInWithoutWechat() {
        val activity = openLoginPage().get()
        activity.agreement().isChecked = true
        activity.loginButton().performClick()
        assertLoggedInOnMain(activity)
        activity.goPage("ne://login_page")
        assertTrue(activity.reaches("登录页"))
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.reaches("主页"))
        assertFalse(activity.isFinishing)

        // logged out and out of review: the page (ticked as before) offers skip, which needs no WeChat
        LocalSpData.checkState = false
        AppStatusHolder.global().status.setLogin(false)
        UserData.wxCode = ""
        activity.goPage("ne://login_page")
        assertTrue(activity.reaches("登录页"))
        val box = activity.agreement()
        assertTrue(box.isChecked)
        // unticked, skip asks first; back on the ask is a rejection: nothing ticked, no login
        activity.findViewById<View>(R.id.agreementLayout).performClick()
        AppRun.click("跳过")
        assertTrue(AppRun.texts().contains("同意并登录"))
        activity.backOnPopup()
        assertFalse(box.isChecked)
        assertEquals("登录页", AppRun.page(activity))
        box.isChecked = true
        AppRun.click("跳过")
        assertLoggedInOnMain(activity)
        assertFalse(UserData.hasWxCode())
        // unticked again, confirming the ask also skips WeChat
        AppStatusHolder.global().status.setLogin(false)
        activity.goPage("ne://login_page")
        assertTrue(activity.reaches("登录页"))
        activity.findViewById<View>(R.id.agreementLayout).performClick()
        AppRun.click("跳过")
        AppRun.click("同意并登录")
        assertLoggedInOnMain(activity)
        assertFalse(UserData.hasWxCode())
    }
}
