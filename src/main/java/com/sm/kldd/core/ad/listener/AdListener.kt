package com.sm.kldd.core.ad.listener

import com.android.base.util.Logger

/**
 * Hears how a video ad ended: played to its end (with the ecpm) or skipped. Subclasses override
 * what they need.
 */
open class AdListener {
    open fun videoComplete(ecpm: Int) {
        Logger.log("AdListener", "videoComplete ecpm=$ecpm")
    }

    open fun videoSkipped() {
        Logger.log("AdListener", "videoSkipped")
    }
}
