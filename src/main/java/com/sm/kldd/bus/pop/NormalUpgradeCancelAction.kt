/*
 * Cancel handler for the optional-upgrade popup. It reports the refusal, closes the popup and logs
 * the click under the binder's page name.
 */
package com.sm.kldd.bus.pop

import com.android.base.callback.Callback
import com.sm.kldd.bus.function.helper.tracking.EventTracker
import com.sm.kldd.views.dialogfragment.Popup
import com.sm.kldd.views.view.textview.UiTextView

class NormalUpgradeCancelAction(private val no: Callback, private val overlay: Popup) : Function1<UiTextView, Unit> {

    override fun invoke(tv: UiTextView) {
        // no runs before dismissal, while the popup is still showing.
        no.call()
        Popup.dismiss(overlay)

        EventTracker.trackClick("建议升级", "取消")
    }

}
