/*
 * Quit handler that finishes the activity hosting the refused first-launch popup.
 */
package com.sm.kldd.bus.pop

import android.app.Activity
import com.sm.kldd.views.view.textview.UiTextView

class FirstOpenOutAppClick(private val activity: Activity): (UiTextView) -> Unit{
    override fun invoke(tv: UiTextView) {
        activity.finish()
    }
}
