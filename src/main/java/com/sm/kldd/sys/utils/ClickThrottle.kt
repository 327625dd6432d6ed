/*
 * Lets a click callback run only once per short window. The first click runs it, clears enabled
 * and starts a one-second countdown whose completion re-enables clicks. A click during the window
 * does not run the callback; it disposes the running countdown and starts a fresh one, so repeated
 * taps keep extending the lock.
 */
package com.sm.kldd.sys.utils

import com.sm.kldd.sys.utils.CountdownTimer.CountdownListener

/**
 * 防抖点击
 */
class ClickThrottle {

    private var enabled = true
    private var timer: CountdownTimer? = null

    fun click(callBack: ClickCallback) {
        if (this.enabled) {
            this.enabled = false

            callBack.onClick()

            if (timer == null) {
                timer = CountdownTimer.create()
            }
            timer!!.startCountdown(1, object : CountdownListener<Long> {
                override fun onNext(o: Long) {

                }

                override fun onComplete() {
                    enabled = true
                }

                override fun onError() {

                }
            })
        } else {
            if (timer != null) {
                timer!!.dispose()
            }
            timer!!.startCountdown(1, object : CountdownListener<Long> {
                override fun onNext(o: Long) {}

                override fun onComplete() {
                    enabled = true
                }

                override fun onError() {}
            })
        }
    }


    interface ClickCallback {

        fun onClick()
    }
}
