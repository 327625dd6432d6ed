/*
 * Click handler that dismisses the popup, then runs the noAgree callback, so dismissal always
 * comes first.
 */
package com.sm.kldd.bus.pop

import android.widget.TextView
import com.sm.kldd.views.dialogfragment.Popup

internal class BUserHintNoAgreeClick(private val popup: Popup, private val noAgree: () -> Unit): (TextView) -> Unit {

    override fun invoke(view: TextView) {
        Popup.dismiss(popup)
        noAgree.invoke()
    }
}
