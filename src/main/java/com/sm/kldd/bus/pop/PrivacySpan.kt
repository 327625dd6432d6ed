/*
 * Clickable text span that forwards clicks to the listener's onAgreementClick. It draws its text
 * fake bold in a fixed hex color, without underline.
 */
package com.sm.kldd.bus.pop

import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

class PrivacySpan(private val listener: NDialog.AgreementListener) : ClickableSpan() {

    override fun onClick(widget: View) {
        listener.onAgreementClick()
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.color = Color.parseColor("#FF6E00")
        ds.isFakeBoldText = true //加粗
        ds.isUnderlineText = false
    }
}
