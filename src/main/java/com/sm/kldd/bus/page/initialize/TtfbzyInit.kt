package com.sm.kldd.bus.page.initialize

import com.android.base.util.Logger
import com.sm.kldd.config.LocalSpData

/**
 * fbzy (ad-bought) channels: no review status; the ad SDK's lock is checked before the permission
 * request, so locked and ocpc are stored before onInit starts the SDKs.
 */
class TtfbzyInit : AInit() {

    private fun loadUiStatus() {
        stopProxy()
        initSystemInfo(false)
        initOaid()
        submitLockInfo { lock ->
            Logger.i("${getTag()}lock=$lock")
            applyForPermission()
        }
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
