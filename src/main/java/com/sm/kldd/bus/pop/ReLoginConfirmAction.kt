/*
 * Confirm handler for the re-login popup that always dismisses first and then calls the non-null
 * callback.
 */
package com.sm.kldd.bus.pop

import com.android.base.callback.Callback
import com.sm.kldd.views.dialogfragment.Popup
import com.sm.kldd.views.view.textview.UiTextView

internal class ReLoginConfirmAction(private val popup: Popup, private val call: Callback) : Function1<UiTextView, Unit> {
    override fun invoke(tv: UiTextView) {
        Popup.dismiss(popup)
        call.call()
    }
}
