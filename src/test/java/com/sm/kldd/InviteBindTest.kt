/*
 * Binds a second user to the first user's invite code and checks the master info text.
 * loginOnDevice sets AppInfoData.deviceId, clears UserData and skips login. A new device id
 * therefore gives a new user, and an earlier id gives that earlier user back. The first test goes
 * through the insert-code popup: an invalid code, then the valid code's confirmation, the success
 * toast and the reloaded page. It then logs back in as the first user to see the friend count. The
 * second test calls the private renderIncome by reflection and reads which parts of masterInfoText
 * carry a colour span.
 */
package com.sm.kldd

import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import com.sm.kldd.bus.net.remote.model.VmIncome
import com.sm.kldd.bus.page.login.LoginContext
import com.sm.kldd.bus.ui.invite.InviteFragment
import com.sm.kldd.config.AppInfoData
import com.sm.kldd.config.LocalSpData
import com.sm.kldd.config.UserData
import org.cocos2dx.javascript.AppActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class InviteBindTest {

    @Test
    fun secondUserBindsTheFirstUsersCodeAndTheFirstSeesTheFriend() {
        // The first user's id later serves as the invite code.
        val activity = InvitePageTest.loggedInOnNewDevice()
        val masterId = UserData.userId
        val masterDevice = AppInfoData.deviceId
        // System.nanoTime gives a device id not used before, so a second user registers.
        loginOnDevice(activity, "t5-" + System.nanoTime())
        val userId = UserData.userId
        assertNotEquals(masterId, userId)
        // The stored invite amount is cleared before binding, so the zero checked after the reward
        // popup comes from this bind.
        LocalSpData.resetInviteAmount()

        activity.goPage("ne://invite_page")
        assertTrue(AppRun.until { AppRun.viewWithText("填写邀请码") != null })
        AppRun.click("填写邀请码")
        val code = top<EditText>(R.id.etInviteCode)
        val button = top<View>(R.id.inviteCodeButton)
        // The confirm button stays disabled while the code field is empty.
        assertFalse(button.isEnabled)
        // an unknown code: a toast and the insert-code popup stays
        code.setText("99999999")
        assertTrue(button.isEnabled)
        button.performClick()
        assertTrue(AppRun.until { ShadowToast.getTextOfLatestToast() == "请输入有效的邀请码~" })
        // Waiting 600 ms after the toast means any closing of the popup has already happened
        // before checking that it is still shown.
        AppRun.run(600)
        assertTrue(AppRun.viewWithText("你的邀请人") != null && AppRun.viewWithText("再看看") == null)
        code.setText(masterId)
        button.performClick()
        assertTrue(AppRun.until { AppRun.viewWithText("用户$masterId") != null })
        // dtOne is the confirm control in the dialog that shows the master's name.
        top<View>(R.id.dtOne).performClick()
        assertTrue(AppRun.until { ShadowToast.getTextOfLatestToast() == "绑定邀请人成功~" })
        // the callback reloads the page: the bound master, and the stored reward's popup (then cleared)
        assertTrue(AppRun.until { AppRun.viewWithText("拜师奖励") != null })
        assertNull(AppRun.viewWithText("你的邀请人"))
        assertEquals(0, LocalSpData.inviteAmount)
        assertEquals("用户$masterId", activity.findViewById<TextView>(R.id.masterNameText).text.toString())
        // After binding, the contribution "0.00" and the percent "10" are the highlighted parts.
        assertEquals(listOf("0.00", "10"), highlighted(activity))

        AppRun.click("返回")
        // This logs in again with the first user's device id, which brings back the first user.
        loginOnDevice(activity, masterDevice)
        assertEquals(masterId, UserData.userId)
        activity.goPage("ne://invite_page")
        assertTrue(AppRun.until { AppRun.texts().contains("我的好友：1") })
    }

    @Test
    fun masterInfoHighlightsTheContributionAndThePercent() {
        val activity = InvitePageTest.loggedInOnNewDevice()
        activity.goPage("ne://invite_page")
        assertTrue(AppRun.until { AppRun.texts().contains("我的好友：0") })
        // InviteFragment sits in the NavHostFragment's child manager, not in the activity's own
        // fragment manager.
        val host = activity.supportFragmentManager.fragments.filterIsInstance<NavHostFragment>().first()
        val page = host.childFragmentManager.fragments.filterIsInstance<InviteFragment>().single()
        val render = InviteFragment::class.java.getDeclaredMethod("renderIncome", VmIncome::class.java)
        render.isAccessible = true
        // a percent equal to the level "1" before it
        render.invoke(page, VmIncome().apply {
            account = VmIncome.Account().apply { nickname = "师傅" }
            masterCountDay = VmIncome.Money().apply { money = "1.00" }
            percent = "1"
        })
        val text = activity.findViewById<TextView>(R.id.masterInfoText).text.toString()
        assertEquals("你是TA的1级好友，今日为TA贡献1.00元，分成比例1", text)
        // Only two spans exist: the level digit stays plain and the trailing "1" carries the
        // colour, so spans are placed by position, not by the first match of the text.
        assertEquals(listOf("1.00", "1"), highlighted(activity))
    }

    /**
     * This collects each coloured substring, ordered by where its span starts in the text.
     */
    private fun highlighted(activity: AppActivity): List<String> {
        val text = activity.findViewById<TextView>(R.id.masterInfoText).text as Spanned
        return text.getSpans(0, text.length, ForegroundColorSpan::class.java).sortedBy { text.getSpanStart(it) }
            .map { text.substring(text.getSpanStart(it), text.getSpanEnd(it)) }
    }

    /** Registers as a login on another device does (the stand-in keeps one user per device id). */
    private fun loginOnDevice(activity: AppActivity, device: String) {
        AppInfoData.deviceId = device
        UserData.clearUserData()
        LoginContext(activity.lifecycle).skipLogin()
        assertTrue(AppRun.until { UserData.accessKey.isNotEmpty() })
    }

    /**
     * The id is looked up in the last window, the dialog or popup on top, and !! fails the test if
     * that window lacks it.
     */
    private fun <T : View> top(id: Int): T = AppRun.windows().last().findViewById<T>(id)!!
}
