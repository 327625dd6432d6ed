package com.sm.kldd

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import com.sm.kldd.config.AppInfoData
import com.sm.kldd.config.LocalSpData
import com.sm.kldd.config.UserData
import com.sm.kldd.core.app.status.AppStatusHolder
import org.cocos2dx.javascript.AppActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class InvitePageTest {

    @Test
    fun invitePageShowsCodeAndIncomeCopiesAndSharesTheCard() {
        val activity = loggedInOnNewDevice()
        val userId = UserData.userId
        activity.goPage("ne://invite_page")
        assertTrue(AppRun.until { AppRun.texts().contains("我的好友：0") })
        assertEquals("邀请页面", AppRun.page(activity))
        assertTrue(AppRun.texts().toString(), AppRun.texts().containsAll(listOf("我的邀请码：$userId", "0.00元")))

        AppRun.click("复制")
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(userId, clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals("已复制邀请码", ShadowToast.getTextOfLatestToast())

        activity.findViewById<android.view.View>(R.id.inviteFriendButton).performClick()
        var chooser: Intent? = null
        assertTrue(AppRun.until { shadowOf(activity).nextStartedActivity?.also { chooser = it } != null })
        assertEquals(Intent.ACTION_CHOOSER, chooser!!.action)
        val send = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("com.tencent.mm", send.component!!.packageName)
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        println("uri=$uri")
        val bytes = activity.contentResolver.openInputStream(uri)!!.use { it.readBytes() }
        println("bytes=" + bytes.size)
        val bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        println("bmp=" + bmp?.width + "x" + bmp?.height)
    }

    private fun loggedInOnNewDevice(): AppActivity {
        LocalSpData.isFirstOpen = false
        UserData.clearUserData()
        AppStatusHolder.global().status.isCheckedUserAgreement = true
        val activity = AppRun.launch().get()
        assertTrue(AppRun.until { AppRun.page(activity) == "登录页" })
        AppInfoData.deviceId = "t5-" + System.nanoTime()
        AppRun.click("立即登录")
        assertTrue("" + AppRun.page(activity) + AppRun.texts() + UserData.accessKey, AppRun.until { AppRun.page(activity) == "主页" && UserData.accessKey.isNotEmpty() })
        return activity
    }
}
