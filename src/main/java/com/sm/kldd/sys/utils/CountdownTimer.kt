/*
 * Wraps an RxJava interval as a countdown in seconds, delivered on the main thread, and keeps the
 * latest subscription so dispose can cancel it.
 */
package com.sm.kldd.sys.utils

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * 倒计时定时器
 */
class CountdownTimer {

    private var disposable: Disposable? = null


    /**
     * 释放倒计时
     */
    fun dispose() {
        if (disposable != null) {
            if (!disposable!!.isDisposed) {
                disposable!!.dispose()
            }
        }

    }

    fun startCountdown(missTime: Long, listener: CountdownListener<Long>?) {

        // A zero or negative duration starts nothing, so the listener gets no callbacks at all.
        if (missTime <= 0) {
            return
        }
        // Emits missTime + 1 ticks one second apart, starting at once: for missTime 3 the listener
        // sees 3, 2, 1 and 0, then onComplete about three seconds after the start.
        Observable.intervalRange(
            0,
            missTime + 1,
            0,
            1,
            TimeUnit.SECONDS
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Long> {
                override fun onSubscribe(d: Disposable) {
                    // Only the newest subscription is kept, so starting again without dispose
                    // leaves the earlier countdown running.
                    disposable = d
                }

                override fun onNext(value: Long) {
                    listener?.onNext(missTime - value)
                }

                override fun onError(e: Throwable) {
                    listener?.onError()
                }

                override fun onComplete() {
                    listener?.onComplete()
                }
            })
    }


    interface CountdownListener<T> {

        fun onNext(t: T)

        fun onError()

        fun onComplete()
    }

    companion object {

        fun create(): CountdownTimer {
            return CountdownTimer()
        }
    }
}
