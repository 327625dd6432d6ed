/*
 * A vertical card built in code and centred horizontally, stacking the invite-code line, the red
 * reward line and a filled button in that order. The texts and the click action come only from
 * setData.
 */
package com.sm.kldd.views.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.android.base.util.DisplayUtils

/**
 * The invite card of the invite page: the user's invite code, what an invite earns, and the button
 * that invites friends.
 */
class InviteView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val codeText = TextView(context)
    private val amountText = TextView(context)
    private val inviteButton = TextView(context)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        val padding = DisplayUtils.dp2px(12)
        setPadding(padding, padding, padding, padding)
        codeText.textSize = 14f
        codeText.setTextColor(Color.parseColor("#333333"))
        amountText.textSize = 18f
        amountText.setTextColor(Color.parseColor("#FF0000"))
        inviteButton.text = "立即邀请"
        inviteButton.textSize = 16f
        inviteButton.gravity = Gravity.CENTER
        inviteButton.setTextColor(Color.WHITE)
        inviteButton.setBackgroundColor(Color.parseColor("#FF5A2C"))
        // The button reuses the card padding, doubled at the sides and halved at top and bottom.
        inviteButton.setPadding(padding * 2, padding / 2, padding * 2, padding / 2)
        addView(codeText)
        addView(amountText)
        addView(inviteButton)
    }

    /**
     * A null userId leaves the code empty and a null amount shows 0. Each call replaces the
     * button's listener, so only the latest onClick runs.
     */
    fun setData(userId: String?, amount: String?, onClick: () -> Unit) {
        codeText.text = "我的邀请码：" + (userId ?: "")
        amountText.text = "每邀请一位好友可得" + (amount ?: "0") + "元"
        inviteButton.setOnClickListener { onClick() }
    }
}
