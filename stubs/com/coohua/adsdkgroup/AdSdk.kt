// Stand-in for the ad SDK: it shows no ads. play() ends every ad on the main looper: the ad is shown,
// runs to its end (the reward, with a fixed ecpm) and closes; past the daily exposure limit it fails.
// Tests can make the next ad fail or be skipped through setNextOutcome.
package com.coohua.adsdkgroup

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.ViewGroup
import com.coohua.adsdkgroup.config.AdSdkConfig
import java.util.Calendar

class AdSdk private constructor() {

    /** How the next played ad ends. */
    enum class Outcome { COMPLETE, SKIP, FAIL }

    interface AdCallback {
        fun onShow() {}
        fun onComplete(ecpm: Int) {}
        fun onSkip() {}
        fun onClose() {}
        fun onFail(message: String) {}
    }

    private val handler = Handler(Looper.getMainLooper())
    private var exposures = 0
    private var exposureDay = -1
    private var nextOutcome = Outcome.COMPLETE

    /**
     * True once today's exposures reach the daily limit; no more ads play today.
     */
    fun isExposureLimit(): Boolean {
        return todayExposures() >= DAILY_EXPOSURE_LIMIT
    }

    /**
     * Plays one ad of type at position posId. The result comes on the main looper: onFail, or
     * onShow, then onComplete/onSkip, then onClose. The stand-in puts no view into container.
     */
    fun play(activity: Activity, type: String, posId: String?, container: ViewGroup?, callback: AdCallback) {
        val outcome = nextOutcome
        nextOutcome = Outcome.COMPLETE
        handler.post {
            val failure = when {
                isExposureLimit() -> "exposure limit reached"
                outcome == Outcome.FAIL -> "no ad filled"
                else -> null
            }
            if (failure != null) {
                Log.i(TAG, "$type ad $posId failed: $failure")
                callback.onFail(failure)
                return@post
            }
            exposures = todayExposures() + 1
            Log.i(TAG, "$type ad $posId shown to user ${AdSdkConfig.getUserId()}: $outcome")
            callback.onShow()
            if (outcome == Outcome.COMPLETE) callback.onComplete(ECPM) else callback.onSkip()
            callback.onClose()
        }
    }

    /**
     * Test hook: how the next played ad ends (once; afterwards ads complete again), for the app's
     * failure and skip branches.
     */
    fun setNextOutcome(outcome: Outcome) {
        nextOutcome = outcome
    }

    private fun todayExposures(): Int {
        val day = Calendar.getInstance().get(Calendar.DAY_OF_YEAR)
        if (day != exposureDay) {
            exposureDay = day
            exposures = 0
        }
        return exposures
    }

    companion object {
        private const val TAG = "AdSdk"
        const val DAILY_EXPOSURE_LIMIT = 50
        private const val ECPM = 300

        private val instance = AdSdk()

        @JvmStatic
        fun getInstance(): AdSdk {
            return instance
        }

        /**
         * The game reports a failed script/resource load; the stand-in logs it.
         */
        @JvmStatic
        fun reportCosFail(ex: String?, eMsg: String?) {
            Log.w(TAG, "cos fail: $ex $eMsg")
        }
    }
}
