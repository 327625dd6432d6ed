package com.sm.kldd.bus.page.initialize

import com.android.base.util.Logger
import com.sm.kldd.config.LocalSpData

/**
 * Channels without a review: no review status is requested; after the first-open hint the
 * permissions are asked at once, and the lock is checked in onInit. The other flows change only
 * the step before the permission request, the MAC address and the lock check.
 */
open class OfflineInit : AInit() {

    protected open val withMac = true

    private fun loadUiStatus() {
        stopProxy()
        initSystemInfo(false, withMac)
        initOaid()
        askPermission()
    }

    protected open fun askPermission() {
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
            initSystemInfo(granted, withMac)
        }
        onInit()
    }

    override fun reloadUi() {
        loadUiStatus()
    }
}
