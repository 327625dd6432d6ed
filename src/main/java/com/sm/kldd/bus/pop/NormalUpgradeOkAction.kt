/*
 * Confirm handler for the optional-upgrade popup that runs ok and then dismisses. Unlike the
 * cancel handler, it records no click event.
 */
package com.sm.kldd.bus.pop

import com.android.base.callback.Callback
import com.sm.kldd.views.dialogfragment.Popup
import com.sm.kldd.views.view.textview.UiTextView

class NormalUpgradeOkAction(private val ok: Callback, private val overlay: Popup) : Function1<UiTextView, Unit> {

    override fun invoke(tv: UiTextView) {
        ok.call()
        Popup.dismiss(overlay)
    }

}
