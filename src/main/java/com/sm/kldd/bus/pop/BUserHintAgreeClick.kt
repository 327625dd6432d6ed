/*
 * Click handler that dismisses the given popup first, then runs the supplied callback with no
 * arguments.
 */
package com.sm.kldd.bus.pop

import android.widget.TextView
import com.sm.kldd.views.dialogfragment.Popup

internal class BUserHintAgreeClick(private val popup: Popup, private val onClickCall: () -> Unit): (TextView) -> Unit {

    override fun invoke(view: TextView) {
        Popup.dismiss(popup)
        onClickCall.invoke()
    }
}
