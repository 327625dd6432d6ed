/*
 * Exit handler for the forced-upgrade popup that closes it and then reports the refusal through
 * no.
 */
package com.sm.kldd.bus.pop

import com.android.base.callback.Callback
import com.sm.kldd.views.dialogfragment.Popup
import com.sm.kldd.views.view.textview.UiTextView

class MustUpgradeExitAction(private val overlay: Popup, private val no: Callback) : Function1<UiTextView, Unit> {
    override fun invoke(tv: UiTextView) {
        // Dismissal comes first, so no runs after the popup has been told to close.
        Popup.dismiss(overlay)
        no.call()
    }
}
