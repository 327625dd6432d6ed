package com.sm.kldd.bus.pop

import com.sm.kldd.views.dialogfragment.Popup
import com.sm.kldd.views.view.textview.UiTextView

class MasterInfoCloseClick(private val masterInfoPopup: Popup) :(UiTextView)->Unit{
    override fun invoke(tv: UiTextView) {
        // Closes only masterInfoPopup. Any other popup stays open.
        Popup.dismiss(masterInfoPopup)
    }
}
