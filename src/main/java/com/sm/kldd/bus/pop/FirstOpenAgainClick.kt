/*
 * Restores the consent state after a refusal by showing ok, not-agree and the scroll view, hiding
 * quit and again, and putting back the linked SpannableString. FirstOpenBinder passes the same ssb
 * it first built, so the agreement links work again and the switch made by FirstOpenNoAgreeClick
 * is undone.
 */
package com.sm.kldd.bus.pop

import android.text.SpannableString
import android.view.View
import android.widget.ScrollView
import com.sm.kldd.views.view.textview.UiTextView

class FirstOpenAgainClick(private val tvOk: UiTextView, private val tvOutApp: UiTextView,
                          private val tvAgain: UiTextView, private val tvContent: UiTextView,
                          private val ssb: SpannableString, private val tvNoAgree: UiTextView,
                          private val scrollView: ScrollView) : (UiTextView) -> Unit{
    override fun invoke(tv: UiTextView) {
        tvOk.visibility = View.VISIBLE
        tvOutApp.visibility = View.GONE
        tvAgain.visibility = View.GONE
        tvContent.text = ssb
        tvNoAgree.visibility = View.VISIBLE
        scrollView.visibility = View.VISIBLE
    }
}
