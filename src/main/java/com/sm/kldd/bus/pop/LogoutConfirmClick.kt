/*
 * Logout confirm handler that dismisses the popup, then calls App.clearLoginState and
 * ActivityStack.finishAll, in that order.
 */
package com.sm.kldd.bus.pop

import com.sm.kldd.bus.application.App
import com.sm.kldd.sys.utils.ActivityStack
import com.sm.kldd.views.dialogfragment.Popup
import com.sm.kldd.views.view.textview.UiTextView

internal class LogoutConfirmClick(private val overlay: Popup): (UiTextView) -> Unit {

    override fun invoke(view: UiTextView) {
        Popup.dismiss(overlay)
        App.clearLoginState()
        ActivityStack.finishAll()
    }
}
