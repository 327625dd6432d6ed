/*
 * Confirm handler that dismisses the popup, then calls the callback only when one was supplied.
 * With null, it only dismisses.
 */
package com.sm.kldd.bus.pop

import com.android.base.callback.Callback
import com.sm.kldd.views.dialogfragment.Popup
import com.sm.kldd.views.view.textview.UiTextView

internal class CloseAccountConfirmClick(private val overlay: Popup, private val call: Callback?) :
    (UiTextView) -> Unit {

    override fun invoke(view: UiTextView) {
        Popup.dismiss(overlay)
        call?.call()
    }
}
