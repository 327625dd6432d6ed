/*
 * Accepts the agreement by requesting that the popup be dismissed first and only then calling
 * onClickCall.
 */
package com.sm.kldd.bus.pop

import com.android.base.callback.Callback
import com.sm.kldd.views.dialogfragment.Popup
import com.sm.kldd.views.view.textview.UiTextView

class FirstOpenOkClick(private val overlay: Popup, private val onClickCall: Callback):(UiTextView)->Unit {
    override fun invoke(tv: UiTextView) {
        overlay.dismiss()
        onClickCall.call()
    }
}
