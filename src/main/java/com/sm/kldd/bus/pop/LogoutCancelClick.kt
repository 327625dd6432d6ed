/*
 * Cancel handler for logout that only dismisses the popup.
 */
package com.sm.kldd.bus.pop

import com.sm.kldd.views.dialogfragment.Popup
import com.sm.kldd.views.view.textview.UiTextView

internal class LogoutCancelClick(private val overlay: Popup): (UiTextView) -> Unit {

    override fun invoke(view: UiTextView) {
        Popup.dismiss(overlay)
    }
}
