/*
 * Checks two invite-code rules: an InviteCodeWatcher on an EditText switches a UiTextView's
 * enabled, selected and text-colour state with the field's content, and
 * NumberChecker.matchesDigits accepts digit strings and rejects mixed ones.
 */
package com.sm.kldd

import android.graphics.Color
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
        // One character turns the button on and clearing the field turns it off again, so the loop
        // also checks that the watcher goes back to the off state.
        for ((text, on) in listOf("1" to true, "" to false)) {
            field.setText(text)
            // The typed text is the assertion message, so a failure names the case that broke.
            assertEquals(text, on, button.isEnabled)
            assertEquals(text, on, button.isSelected)
            assertEquals(text, Color.parseColor(if (on) "#822E04" else "#ffffff"), button.currentTextColor)
        }
    }

    @Test
    fun inviteCodesAreDigitsOnly() {
        assertTrue(NumberChecker.matchesDigits("100001"))
        assertFalse(NumberChecker.matchesDigits("12a4"))
    }
}
