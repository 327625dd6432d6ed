/*
 * Tests the real-name popup shown by IDCardInput and the ID-number helpers. Each popup test
 * launches the app with cleared user data and opens the popup. It then fills the name and ID
 * fields through submit(), which clicks the submit button and returns the toast that answers it.
 * Later tests cover the submit button's countdown, the success callback and the local field
 * checks. The last test calls IdCardValidator and IDCardInfoExtractor directly, without the UI.
 */
package com.sm.kldd

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.sm.kldd.bus.pop.IDCardInput
import com.sm.kldd.config.LocalSpData
import com.sm.kldd.config.UserData
import com.sm.kldd.sys.utils.idcard.IDCardInfoExtractor
import com.sm.kldd.sys.utils.idcard.IdCardValidator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.time.LocalDate
import java.time.format.DateTimeFormatter

@RunWith(RobolectricTestRunner::class)
class RealNameTest {
    /**
     * Searches every view AppRun can see rather than one layout, because the fields are inside a
     * popup window; the cast is unchecked and first throws if the id is not found.
     */
    private fun <T : View> view(id: Int): T = AppRun.views().first { it.id == id } as T

    private fun open(push: Boolean): IDCardInput {
        LocalSpData.isFirstOpen = false
        UserData.clearUserData()
        val activity = AppRun.launch().get()
        // The push flag is passed through to showPopup: the backend test passes true and the
        // local-check test passes false.
        val input = IDCardInput.create(activity).showPopup(push)
        AppRun.run(300)
        assertTrue(AppRun.texts().containsAll(listOf("实名认证", "根据国家要求，游戏用户应进行实名认证，我们承诺严格保护您的个人信息安全")))
        return input
    }

    /** Types [name] and [id], submits and waits for a toast. */
    private fun submit(name: String, id: String, wait: Long = 300): String? {
        ShadowToast.reset()
        view<EditText>(R.id.etName).setText(name)
        view<EditText>(R.id.etIdCard).setText(id)
        view<TextView>(R.id.tvBtPush).performClick()
        // The pending "in progress" toast does not count as an answer; the method waits up to wait
        // milliseconds for a different one.
        AppRun.until(wait) { ShadowToast.getTextOfLatestToast() !in listOf(null, "实名认证中请稍等~") }
        return ShadowToast.getTextOfLatestToast()
    }

    @Test
    fun adultVerifiedAtTheBackendMinorRefused() {
        val input = open(true)
        assertEquals("未成年用户限制使用～", submit("张三", "320106201806150040"))
        assertTrue(input.isPopupShowing())
        // one Chinese character passes the field but not the backend: the button waits 16 s
        assertEquals("请输入正确的中文姓名", submit("王", "44030419900307123X", 5000))
        AppRun.run(100)
        val button = view<TextView>(R.id.tvBtPush)
        assertFalse(button.isEnabled)
        // After a failed backend check the button shows a seconds countdown; "1[0-6]s" allows 10s
        // to 16s, because time has passed while waiting.
        assertTrue(button.text.toString(), button.text.matches(Regex("1[0-6]s")))
        // Advancing the main looper's clock by 16 seconds runs the whole countdown, after which
        // the button reads "提交" and is enabled again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16))
        assertEquals("提交", button.text.toString())
        assertTrue(button.isEnabled)
        var verified = false
        // Set before the successful submit so that the assignment's run is observable.
        input.successCall = { verified = true }
        assertEquals("实名认证成功", submit("张三", "44030419900307123X", 5000))
        AppRun.until { !input.isPopupShowing() }
        assertFalse(input.isPopupShowing())
        assertTrue(verified)
        // the number is not written to the log
        assertTrue(ShadowLog.getLogs().none { it.msg.contains("44030419900307123X") })
    }

    @Test
    fun localChecksOfThePopupFields() {
        val input = open(false)
        // A name made only of a space counts as empty, and the error line under the field becomes
        // visible.
        assertEquals("请填写姓名", submit(" ", ""))
        assertEquals(View.VISIBLE, view<TextView>(R.id.tvErrName).visibility)
        // Chinese characters only; listed radicals (犭氵亻) are dropped
        view<EditText>(R.id.etName).setText("张a 三1犭氵亻")
        assertEquals("张三", view<EditText>(R.id.etName).text.toString())
        assertEquals("请填写身份证号码", submit("张三", ""))
        assertEquals(View.VISIBLE, view<TextView>(R.id.tvErrIdCard).visibility)
        assertEquals("证件号码有误，未完成实名认证", submit("张三", "110105199003071230"))
        assertTrue(input.isPopupShowing())
        // A lowercase x as the last character is accepted.
        assertEquals("实名认证成功", submit("张三", "11010519491231002x"))
        AppRun.run(300)
        assertFalse(input.isPopupShowing())
    }

    @Test
    fun idNumberChecksumDateAndAge() {
        val validator = IdCardValidator()
        assertFalse(validator.isValid("310115202102290060")) // 29 Feb of a common year
        assertFalse(validator.isValid("110105209912310010")) // in the future
        assertFalse(validator.isValid("990105199003071232")) // no such province
        assertFalse(validator.isValid("11010519900307123")) // 17 characters

        val format = DateTimeFormatter.ofPattern("yyyyMMdd")
        // Worked case: a birth date exactly 18 years before today gives age 18, and one day later
        // gives 17, so the age rises on the birthday itself. The numbers are built as 6 + 8 + 4 =
        // 18 characters, with the yyyyMMdd date in the middle.
        val eighteen = LocalDate.now().minusYears(18)
        assertEquals(18, IDCardInfoExtractor("110105" + eighteen.format(format) + "0010").age)
        assertEquals(17, IDCardInfoExtractor("110105" + eighteen.plusDays(1).format(format) + "0010").age)
    }
}
