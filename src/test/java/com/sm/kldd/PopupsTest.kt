/*
 * Opens each NDialog popup, plus RealNameHintDialog and the agreement text, on a launched
 * AppActivity. Each test clicks the popup's visible texts through AppRun. It then checks from the
 * screen texts whether the popup is still showing. The shared calls list records which callbacks
 * fired and in what order. It is empty at the start of each test because JUnit creates a new
 * instance for every test.
 */
package com.sm.kldd

import android.provider.Settings
import android.view.View
import com.android.base.callback.Callback
import com.sm.kldd.bus.pop.NDialog
import com.sm.kldd.bus.pop.PrivacySpan
import com.sm.kldd.bus.pop.RealNameHintDialog
import com.sm.kldd.bus.pop.UserAgreementSpan
import com.sm.kldd.config.BusConfData
import com.sm.kldd.config.LocalSpData
import com.sm.kldd.config.UserData
import org.cocos2dx.javascript.AppActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PopupsTest {
    /**
     * Set in start(), which runs before each test.
     */
    private lateinit var activity: AppActivity
    private val calls = ArrayList<String>()
    /**
     * Builds a Callback that appends its name to calls, so a test can assert both which buttons
     * called back and in what order.
     */
    private fun call(name: String) = Callback { calls.add(name) }
    /**
     * True only when every given text is visible at once; vararg lets one call check a title
     * together with its buttons.
     */
    private fun shows(vararg texts: String) = AppRun.texts().containsAll(texts.toList())

    @Before
    fun start() {
        // Turning off first open keeps the consent hint from covering the screen under the popups.
        LocalSpData.isFirstOpen = false
        UserData.clearUserData()
        activity = AppRun.launch().get()
        AppRun.run(300)
    }

    @Test
    fun confirmCancelPopups() {
        NDialog.showCloseAccountDialog(activity, call("close"))
        AppRun.run(300)
        assertTrue(AppRun.texts().toString(), shows("是否注销账号?", "取消", "确定"))
        AppRun.click("取消")
        assertFalse(shows("是否注销账号?"))
        NDialog.showCloseAccountDialog(activity, call("close"))
        AppRun.run(300)
        AppRun.click("确定")
        assertFalse(shows("是否注销账号?"))
        assertEquals(listOf("close"), calls)

        UserData.accessKey = "kldd_1_key"
        NDialog.showLogoutPopup(activity)
        AppRun.run(300)
        assertTrue(shows("确定要退出登录吗？", "退出登录"))
        AppRun.click("取消")
        assertFalse(shows("确定要退出登录吗？"))
        // Cancelling the logout popup keeps the stored accessKey as it was.
        assertEquals("kldd_1_key", UserData.accessKey)
    }

    @Test
    fun firstOpenHintStates() {
        NDialog.showFirstOpenHint(activity, object : NDialog.AgreementListener {
            override fun onPrivacyClick() {}
            override fun onAgreementClick() {}
        }, call("agree"))
        AppRun.run(300)
        AppRun.click("不同意")
        AppRun.click("退出应用")
        // "不同意" turns the hint into its refusal state, and that state's "退出应用" finishes the
        // activity.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun upgradePair() {
        NDialog.showUpdateNormal(activity, "修复了一些问题", call("ok"), call("no"))
        AppRun.run(300)
        assertTrue(shows("发现新版本", "修复了一些问题", "取消", "立即升级"))
        AppRun.click("取消")
        assertFalse(shows("发现新版本"))
        NDialog.showUpdateNormal(activity, null, call("ok"), call("no"))
        AppRun.run(300)
        AppRun.click("立即升级")
        assertFalse(shows("发现新版本"))
        assertEquals(listOf("no", "ok"), calls)

        calls.clear()
        NDialog.showUpdateMust(activity, call("ok"), call("no"))
        AppRun.run(300)
        AppRun.click("立即升级")
        // On the forced upgrade, "立即升级" calls back but leaves the popup open, so only "退出" closes
        // it.
        assertTrue(shows("发现新版本，请升级后继续使用。"))
        AppRun.click("退出")
        assertFalse(shows("发现新版本，请升级后继续使用。"))
        assertEquals(listOf("ok", "no"), calls)
    }

    @Test
    fun popupsWhoseButtonClosesAndCalls() {
        NDialog.showNetError(activity, call("retry"))
        AppRun.run(300)
        assertTrue(shows("网络错误", "网络连接失败，请检查网络设置后重试。"))
        AppRun.click("去设置")
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(activity).nextStartedActivity.action)
        // "去设置" opens system settings and leaves the error popup showing; only "重试" closes it.
        assertTrue(shows("网络错误"))
        AppRun.click("重试")
        assertFalse(shows("网络错误"))

        LocalSpData.inviteAmount = 100
        NDialog.showApprenticeReward(activity, 100, call("reward"))
        AppRun.run(300)
        // An amount of 100 is shown as "+1".
        assertTrue(shows("拜师奖励", "+1"))
        // Opening the reward popup resets LocalSpData.inviteAmount from 100 to 0.
        assertEquals(0, LocalSpData.inviteAmount)
        AppRun.click("去提现")
        assertFalse(shows("拜师奖励"))

        RealNameHintDialog.create(activity).show(call("complete"))
        AppRun.run(300)
        assertTrue(shows("温馨提示", "根据国家要求，游戏用户应进行实名认证，请完善您的实名信息。"))
        AppRun.click("去完善")
        assertFalse(shows("去完善"))
        assertEquals(listOf("retry", "reward", "complete"), calls)
    }

    @Test
    fun infoPopupsShowTheirTextAndClose() {
        NDialog.showIncomeExplain(activity)
        AppRun.run(300)
        assertTrue(shows("累计总收益说明"))
        // The body is matched by its opening words, and it must contain no literal "<strong>" tag.
        assertTrue(AppRun.texts().any { it.startsWith("收入来源于好友活跃收益") && "<strong>" !in it })
        AppRun.click("我知道了")
        assertFalse(shows("累计总收益说明"))

        BusConfData.earnPageRule = "1. 好友绑定后你获得奖励"
        NDialog.showInviteRules(activity)
        AppRun.run(300)
        assertTrue(shows("邀请规则", "1. 好友绑定后你获得奖励"))
        AppRun.click("我知道了")
        assertFalse(shows("邀请规则"))
    }

    @Test
    fun agreementTextLinksEachTitleOnce() {
        val text = NDialog.linkAgreementText(null, activity, "请阅读《用户协议》和《隐私政策》及《隐私政策》", object : NDialog.AgreementListener {
            override fun onPrivacyClick() { calls.add("privacy page") }
            override fun onAgreementClick() { calls.add("agreement page") }
        })
        val agreement = text.getSpans(0, text.length, PrivacySpan::class.java).single()
        val privacy = text.getSpans(0, text.length, UserAgreementSpan::class.java).single()
        // Only the first occurrence of each title gets a span. In the text, 《用户协议》 covers 3 to 9
        // and the first 《隐私政策》 covers 10 to 16, brackets included. The second 《隐私政策》 at 17 has no
        // span. The span classes are used as they stand: the PrivacySpan lies on 《用户协议》.
        assertEquals(listOf(3, 9), listOf(text.getSpanStart(agreement), text.getSpanEnd(agreement)))
        assertEquals(listOf(10, 16), listOf(text.getSpanStart(privacy), text.getSpanEnd(privacy)))
        // Clicking the span on 《用户协议》 reaches onAgreementClick, and the other span reaches
        // onPrivacyClick.
        agreement.onClick(View(activity))
        privacy.onClick(View(activity))
        assertEquals(listOf("agreement page", "privacy page"), calls)
    }
}
