package com.sm.kldd.bus.function.helper

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.PowerManager
import android.provider.Settings

/**
 * 电池优化
 */
object BatteryOptimizationHelper {

    /**
     * Asks the system to stop optimising the app's battery use, unless it is already exempt.
     */
    fun requestIgnoreBatteryOptimizations(activity: Activity) {
        val powerManager = activity.getSystemService(Context.POWER_SERVICE) as PowerManager
        if (powerManager.isIgnoringBatteryOptimizations(activity.packageName)) {
            return
        }
        val intent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
        intent.data = Uri.parse("package:" + activity.packageName)
        activity.startActivity(intent)
    }
}
