package com.sm.kldd.bus.page.initialize

import com.android.base.util.Logger
import com.sm.kldd.config.LocalSpData

/**
 * Channels without a review: no review status is requested; after the first-open hint the
 * permissions are asked at once, and the lock is checked in onInit.
 */
class OfflineInit : AInit() {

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
}
