/*
 * Retry handler that dismisses the network-error popup and then invokes call if present. With a
 * null call, a click only closes the popup.
 */
package com.sm.kldd.bus.pop

import com.android.base.callback.Callback
import com.sm.kldd.views.dialogfragment.Popup
import com.sm.kldd.views.view.textview.UiTextView

class NetErrorRetryAction(private val popup: Popup, private val call: Callback?) : Function1<UiTextView, Unit> {
    override fun invoke(tv: UiTextView) {
       Popup.dismiss(popup)
        call?.call()
    }
}
