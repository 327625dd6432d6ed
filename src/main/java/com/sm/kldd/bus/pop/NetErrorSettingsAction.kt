/*
 * Opens the device settings screen from the given activity when the view is clicked.
 */
package com.sm.kldd.bus.pop

import android.app.Activity
import android.content.Intent
import android.provider.Settings
import com.sm.kldd.views.view.textview.UiTextView

class NetErrorSettingsAction(private val activity: Activity): Function1<UiTextView, Unit> {

    override fun invoke(tv: UiTextView) {
        // ACTION_SETTINGS targets the top-level system settings, not a specific network page.
        val intent = Intent(Settings.ACTION_SETTINGS)
        activity.startActivity(intent)
    }
}
