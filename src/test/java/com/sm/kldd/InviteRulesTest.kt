package com.sm.kldd

import android.graphics.Color
import com.sm.kldd.bus.function.helper.UrlBuilder
import com.sm.kldd.bus.pop.InviteCodeWatcher
import com.sm.kldd.sys.utils.NumberChecker
import com.sm.kldd.views.view.textview.UiTextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class InviteRulesTest {

    @Test
    fun inviteCodeButtonFollowsTheText() {
        val button = UiTextView(RuntimeEnvironment.getApplication(), null)
        val field = android.widget.EditText(RuntimeEnvironment.getApplication())
        field.addTextChangedListener(InviteCodeWatcher(button))
        for ((text, on) in listOf("1" to true, "" to false, " " to true, "100001" to true)) {
            field.setText(text)
            assertEquals(text, on, button.isEnabled)
            assertEquals(text, on, button.isSelected)
            assertEquals(text, Color.parseColor(if (on) "#822E04" else "#ffffff"), button.currentTextColor)
        }
    }

    @Test
    fun inviteCodesAreDigitsOnly() {
        assertTrue(NumberChecker.matchesDigits("100001"))
        for (code in listOf("abc", "12a4", "1 2", "１２")) assertFalse(code, NumberChecker.matchesDigits(code))
    }

    @Test
    fun urlBuilderAddsAndReplacesParams() {
        val builder = UrlBuilder.create("http://h/p")!!
        builder.put("os", "android").put("x", "1").put("os", "android").put("gps", null)
        assertEquals("http://h/p?os=android&x=1", builder.url)
        builder.put("x", "2")
        assertEquals("http://h/p?os=android&x=1&x=2", builder.url)
        assertEquals("http://h/p?os=ios&x=9&x=9", builder.replaceParam("os", "ios").replaceParam("x", "9").replaceParam("y", "0").url)
        // one shared builder: create points it at the new url
        assertEquals("a?k=v", UrlBuilder.create("a")!!.put("k", "v").url)
        assertEquals("a?k=v", builder.url)
    }
}
