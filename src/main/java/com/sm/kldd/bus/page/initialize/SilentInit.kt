package com.sm.kldd.bus.page.initialize

/**
 * Debug builds: after the first-open hint the permissions are asked at once. Neither the review
 * status nor the ad SDK's lock is requested, so a debug run only registers and loads the config.
 */
class SilentInit : OfflineInit() {

    override fun shouldCheckLock(): Boolean {
        return false
    }
}
