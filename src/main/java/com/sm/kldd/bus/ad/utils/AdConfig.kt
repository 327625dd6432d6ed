package com.sm.kldd.bus.ad.utils

import com.sm.kldd.config.BusConfData

/**
 * Ad position ids from the config (BusConfData.androidAdIds): the first id is the splash ad, the
 * second the rewarded video, the third the interstitials (full-screen video and screen ad).
 */
object AdConfig {
    fun splashConfig(): String? {
        return BusConfData.androidAdIds.firstId
    }

    fun videoPosId(): String? {
        return BusConfData.androidAdIds.secondId
    }

    fun fullVideoPosId(): String? {
        return BusConfData.androidAdIds.thirdId
    }

    fun screenPosId(): String? {
        return BusConfData.androidAdIds.thirdId
    }
}
