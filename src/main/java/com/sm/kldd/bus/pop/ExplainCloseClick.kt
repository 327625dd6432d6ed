/*
 * Click handler that closes the given popup through Popup.dismiss, whichever text view was tapped.
 */
package com.sm.kldd.bus.pop

import com.sm.kldd.views.dialogfragment.Popup
import com.sm.kldd.views.view.textview.UiTextView

class ExplainCloseClick(private val overlay: Popup):(UiTextView)->Unit {
    override fun invoke(tv: UiTextView) {
        Popup.dismiss(overlay)
    }
}
