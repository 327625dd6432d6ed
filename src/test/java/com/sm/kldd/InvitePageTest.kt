/*
 * Logs a new user in through the login page and checks the invite page. It covers the code and
 * income texts, both copy controls and the share flow. The share is followed from the chooser
 * intent to the wrapped send intent, the card file saved under the download directory and its
 * FileProvider uri. The card image is then decoded with ZXing to read the QR link drawn on it.
 * loggedInOnNewDevice in the companion is also the starting point for InviteBindTest.
 */
package com.sm.kldd

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.core.content.FileProvider
import com.android.base.helper.download.DownloadHelper
import com.android.base.net.NetConfig
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.sm.kldd.config.AppInfoData
import com.sm.kldd.config.LocalSpData
import com.sm.kldd.config.UserData
import com.sm.kldd.core.app.status.AppStatusHolder
import com.sm.kldd.sys.utils.AppFileProvider
import org.cocos2dx.javascript.AppActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class InvitePageTest {

    @Test
    fun invitePageShowsCodeAndIncomeCopiesAndSharesTheCard() {
        val activity = loggedInOnNewDevice()
        // The id is kept so the texts, the clipboard and the QR link can be checked against it.
        val userId = UserData.userId
        // the name the share card greets with, from the login
        assertEquals("用户$userId", UserData.getDisplayName())
        activity.goPage("ne://invite_page")
        assertTrue(AppRun.until { AppRun.texts().contains("我的好友：0") })
        assertEquals("邀请页面", AppRun.page(activity))
        assertTrue(AppRun.texts().toString(), AppRun.texts().containsAll(listOf("我的邀请码：$userId", "0.00元")))

        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Both the code text and the copy button must copy the id, and the toast and clipboard are
        // reset each time so a value left from the previous click cannot pass.
        for (copy in listOf(R.id.inviteCodeText, R.id.copyInviteCodeButton)) {
            ShadowToast.reset()
            clipboard.setText("")
            activity.findViewById<View>(copy).performClick()
            assertEquals(userId, clipboard.text.toString())
            assertEquals("已复制邀请码", ShadowToast.getTextOfLatestToast())
        }

        activity.findViewById<View>(R.id.inviteFriendButton).performClick()
        var chooser: Intent? = null
        assertTrue(AppRun.until {
            // This waits for a started activity with the chooser action and keeps it;
            // nextStartedActivity removes each intent it returns, so other starts are skipped.
            shadowOf(activity).nextStartedActivity?.takeIf { it.action == Intent.ACTION_CHOOSER }?.also { chooser = it } != null
        })
        // The chooser wraps the real send intent in EXTRA_INTENT.
        val send = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("com.tencent.mm.ui.tools.ShareImgUI", send.component!!.className)
        // single() requires the sharePicsss directory to hold exactly one card.
        val card = File(DownloadHelper.getDownloadDir(), "sharePicsss").listFiles()!!.single()
        assertEquals(FileProvider.getUriForFile(activity, AppFileProvider::class.java.name, card),
            send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
        // the QR code drawn on the saved card
        val image = ImageIO.read(card)
        // getRGB returns ARGB ints row by row, which is the form RGBLuminanceSource takes.
        val pixels = image.getRGB(0, 0, image.width, image.height, null, 0, image.width)
        val qr = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(image.width, image.height, pixels))),
            mapOf(DecodeHintType.TRY_HARDER to true)).text
        // The link carries the user id twice, as code and as userId, along with the backend
        // address and env.
        assertEquals(AppRun.backend() + "share/invite?code=$userId&env=${NetConfig.env()}&os=android&pkgId=1&userId=$userId", qr)

        AppRun.click("返回")
        assertEquals("主页", AppRun.page(activity))
    }

    companion object {
        /** Launches the app and logs in on the login page as a user of a new device. */
        fun loggedInOnNewDevice(): AppActivity {
            // These are set before launch so start-up ends on the login page.
            LocalSpData.isFirstOpen = false
            UserData.clearUserData()
            AppStatusHolder.global().status.isCheckedUserAgreement = true
            val activity = AppRun.launch().get()
            assertTrue(AppRun.until { AppRun.page(activity) == "登录页" })
            // A fresh device id is set before pressing login, so the backend creates a new user.
            AppInfoData.deviceId = "t5-" + System.nanoTime()
            activity.findViewById<View>(R.id.ivLogin).performClick()
            // The wait needs both the main page and a stored access key, so UserData is filled
            // before the activity is returned.
            assertTrue(AppRun.until { AppRun.page(activity) == "主页" && UserData.accessKey.isNotEmpty() })
            return activity
        }
    }
}
