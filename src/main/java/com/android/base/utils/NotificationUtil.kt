package com.android.base.utils

import androidx.core.app.NotificationManagerCompat
import com.android.base.application.BaseApp

object NotificationUtil {

    /**
     * Whether the user allows this app's notifications.
     */
    fun isEnabled(): Boolean {
        return NotificationManagerCompat.from(BaseApp.instance()).areNotificationsEnabled()
    }
}
