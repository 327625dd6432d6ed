/*
 * Closes the given popup and then runs the callback when the UiTextView it is attached to is
 * clicked, ignoring the view itself.
 */
package com.sm.kldd.bus.pop

import com.android.base.callback.Callback
import com.sm.kldd.views.dialogfragment.Popup
import com.sm.kldd.views.view.textview.UiTextView

internal class BaishiClickHandler(
        private val popup: Popup,
        private val call: Callback) : Function1<UiTextView, Unit> {
    override fun invoke(tv: UiTextView) {
        Popup.close(popup)
        call.call()
    }
}
