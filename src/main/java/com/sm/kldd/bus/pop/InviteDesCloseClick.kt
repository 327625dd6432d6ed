/*
 * Close handler that dismisses the invite description popup and does nothing else.
 */
package com.sm.kldd.bus.pop

import com.sm.kldd.views.dialogfragment.Popup
import com.sm.kldd.views.view.textview.UiTextView

internal class InviteDesCloseClick(private val popup: Popup) : (UiTextView) -> Unit {

    override fun invoke(view: UiTextView) {
       Popup.dismiss(popup)
    }
}
