package com.sm.kldd.bus.page.initialize

import com.android.base.util.Logger
import com.sm.kldd.config.LocalSpData

/**
 * Huawei and Xiaomi store channels: the review status is requested and stored, and the permission
 * request asks only what it allows. The MAC address is never read on these channels. The lock is
 * checked in onInit.
 */
class HXInit : AInit() {

    private fun loadUiStatus() {
        stopProxy()
        initSystemInfo(false, false)
        initOaid()
        checkVmMj {
            Logger.i("${getTag()}审核状态=$it")
            if (it != null) {
                setVmMj(it)
                LocalSpData.checkState = it.isEnabled()
            }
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
            initSystemInfo(granted, false)
        }
        onInit()
    }

    override fun reloadUi() {
        loadUiStatus()
    }
}
