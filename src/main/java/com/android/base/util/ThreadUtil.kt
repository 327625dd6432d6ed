package com.android.base.util

import android.os.Looper
import java.util.concurrent.Executors

object ThreadUtil {

    /**
     * One background thread, so work handed over runs in the order it was given.
     */
    private val executor = Executors.newSingleThreadExecutor()

    fun execute(runnable: Runnable) {
        executor.execute(runnable)
    }

    fun isMainThread(): Boolean {
        return Looper.myLooper() == Looper.getMainLooper()
    }
}
