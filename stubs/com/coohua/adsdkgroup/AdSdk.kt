// Stand-in for the ad SDK: it shows no ads. play() ends every ad on the main looper: the ad is shown,
// runs to its end (the reward) with an ecpm computed from the day's exposures, and closes. Tests can
// make the next ad fail, be skipped or be closed early through setNextOutcome.
package com.coohua.adsdkgroup

import android.app.Activity
import android.app.Application
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.ViewGroup
import com.coohua.adsdkgroup.config.AdSdkConfig
import java.util.Calendar

class AdSdk private constructor() {

    /** How the next played ad ends. */
    enum class Outcome { COMPLETE, SKIP, CLOSE, FAIL }

    interface AdCallback {
        fun onShow()
        fun onComplete(ecpm: Int)
        fun onSkip()
        fun onClose()
        fun onFail(message: String)
    }

    private val handler = Handler(Looper.getMainLooper())
    private var application: Application? = null
    private var config: AdSdkConfig? = null
    private var exposures = 0
    private var exposureDay = -1
    private var nextOutcome = Outcome.COMPLETE

    internal fun init(application: Application, config: AdSdkConfig) {
        this.application = application
        this.config = config
    }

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
                application == null || config == null -> "ad sdk not initialised"
                activity.isFinishing -> "activity is finishing"
                posId.isNullOrEmpty() -> "no position id"
                isExposureLimit() -> "exposure limit reached"
                outcome == Outcome.FAIL -> "no ad filled"
                else -> null
            }
            if (failure != null) {
                Log.i(TAG, "$type ad $posId failed: $failure")
                callback.onFail(failure)
                return@post
            }
            val shown = todayExposures()
            exposures = shown + 1
            // The price falls as the user sees more ads in a day.
            val ecpm = (BASE_ECPM - shown * ECPM_STEP).coerceAtLeast(MIN_ECPM)
            Log.i(TAG, "$type ad $posId shown to user ${AdSdkConfig.getUserId()}: $outcome, ecpm $ecpm")
            callback.onShow()
            when (outcome) {
                Outcome.COMPLETE -> callback.onComplete(ecpm)
                Outcome.SKIP -> callback.onSkip()
                else -> {}
            }
            callback.onClose()
        }
    }

    /**
     * Test hook: how the next played ad ends (once; afterwards ads complete again).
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
        private const val BASE_ECPM = 300
        private const val ECPM_STEP = 10
        private const val MIN_ECPM = 10

        private val instance = AdSdk()

        private val cosFails = ArrayList<String>()

        @JvmStatic
        fun getInstance(): AdSdk {
            return instance
        }

        /**
         * The game reports a failed script/resource load; the stand-in logs and keeps it.
         */
        @JvmStatic
        fun reportCosFail(ex: String?, eMsg: String?) {
            Log.w(TAG, "cos fail: $ex $eMsg")
            synchronized(cosFails) {
                cosFails.add("$ex: $eMsg")
            }
        }

        /**
         * Test hook: the failures reported so far.
         */
        @JvmStatic
        fun getCosFails(): List<String> {
            synchronized(cosFails) {
                return ArrayList(cosFails)
            }
        }
    }
}
