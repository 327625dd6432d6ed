package com.android.base.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.BatteryManager

/**
 * Keeps the last battery state (ACTION_BATTERY_CHANGED, registered by BaseApp).
 */
class BatteryReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1)
        isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL
        val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
        val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
        if (level >= 0 && scale > 0) {
            batteryLevel = level * 100 / scale
        }
    }

    companion object {
        @JvmStatic
        var isCharging: Boolean = false
            private set

        /**
         * Percent, 0 to 100; 0 until the first broadcast.
         */
        @JvmStatic
        var batteryLevel: Int = 0
            private set
    }
}
