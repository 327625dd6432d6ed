// Stand-in for the Cocos2d-x engine: it runs no game. Cocos2dxHelper only offers the device call the
// bridge uses: vibrate, on the real Vibrator service.
package org.cocos2dx.lib

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator

object Cocos2dxHelper {
    private var context: Context? = null

    /**
     * Called by Cocos2dxActivity.onCreate; keeps the application context.
     */
    @JvmStatic
    fun init(context: Context) {
        this.context = context.applicationContext
    }

    /**
     * Vibrates for duration seconds. amplitude is 1..255; 0 or less means the device default.
     */
    @JvmStatic
    fun vibrate(duration: Float, amplitude: Int) {
        val vibrator = context?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator? ?: return
        val millis = (duration * 1000).toLong()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val strength = if (amplitude <= 0) VibrationEffect.DEFAULT_AMPLITUDE else amplitude.coerceAtMost(255)
            vibrator.vibrate(VibrationEffect.createOneShot(millis, strength))
        } else {
            @Suppress("DEPRECATION")
            vibrator.vibrate(millis)
        }
    }
}
