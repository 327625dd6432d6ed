/*
 * Sends a caught exception to Bugly's CrashReport unless ChannelChecker marks the channel as
 * restricted.
 */
package com.sm.kldd.sys.utils

import com.sm.kldd.bus.function.helper.ChannelChecker
import com.tencent.bugly.crashreport.CrashReport

/**
 * Crash报告
 */
object CrashHelper {

    fun report(e: Throwable?) {

        if (!ChannelChecker.isRestrictedChannel) {
            CrashReport.postCatchedException(e)
        }

    }

}
