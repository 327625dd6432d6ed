/*
 * Confirm handler that dismisses the popup, then reports rejected = false to the caller's
 * callback.
 */
package com.sm.kldd.bus.pop

import android.view.View
import com.sm.kldd.views.dialogfragment.Popup

internal class LoginHintConfirmClick(
    private val popup: Popup,
    private val btnCall: (rejected: Boolean) -> Unit
) : (View) -> Unit {

    override fun invoke(view: View) {
        Popup.dismiss(popup)
        btnCall.invoke(false)
    }
}
