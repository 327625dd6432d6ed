/*
 * Cancel handler that only dismisses the popup and has no callback.
 */
package com.sm.kldd.bus.pop

import com.sm.kldd.views.dialogfragment.Popup
import com.sm.kldd.views.view.textview.UiTextView

internal class CloseAccountDismissClick(private val overlay: Popup) : (UiTextView) -> Unit {

    override fun invoke(view: UiTextView) {
       Popup.dismiss(overlay)
    }
}
