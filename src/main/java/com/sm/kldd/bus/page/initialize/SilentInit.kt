package com.sm.kldd.bus.page.initialize

import com.android.base.util.Logger
import com.sm.kldd.config.LocalSpData

/**
 * Debug builds: after the first-open hint the permissions are asked at once. Neither the review
 * status nor the ad SDK's lock is requested, so a debug run only registers and loads the config.
 */
class SilentInit : AInit() {

    private fun loadUiStatus() {
        stopProxy()
        initSystemInfo(false)
        initOaid()
        applyForPermission()
    }

    override fun onInitStart() {
        Logger.d("${getTag()}startInit")
        if (LocalSpData.isFirstOpen) {
            getSplashView()?.onComplete()
        } else {
            loadUiStatus()
        }
    }

    override fun afterPermissionGranted(granted: Boolean) {
        if (granted) {
            initSystemInfo(granted)
        }
        onInit()
    }

    override fun reloadUi() {
        loadUiStatus()
    }

    override fun shouldCheckLock(): Boolean {
        return false
    }
}
