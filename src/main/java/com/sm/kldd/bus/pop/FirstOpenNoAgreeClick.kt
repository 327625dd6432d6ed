package com.sm.kldd.bus.pop

import android.view.View
import android.widget.ScrollView
import com.sm.kldd.views.view.textview.UiTextView

class FirstOpenNoAgreeClick(private val tvOk: UiTextView, private val tvOutApp: UiTextView,
                            private val tvAgain: UiTextView, private val tvContent: UiTextView,
                            private val refusalText: String, private val tvNoAgree: UiTextView,
                            private val scrollView: ScrollView) : (UiTextView) -> Unit{
    /**
     * Switches to the refusal state by showing quit/again and hiding ok, not-agree and the scroll
     * view. Plain refusalText replaces the linked text, so its links stop working.
     */
    override fun invoke(tv: UiTextView) {
        tvOk.visibility = View.GONE
        tvOutApp.visibility = View.VISIBLE
        tvAgain.visibility = View.VISIBLE
        tvContent.text = refusalText
        tvNoAgree.visibility = View.GONE
        scrollView.visibility = View.GONE
    }
}
