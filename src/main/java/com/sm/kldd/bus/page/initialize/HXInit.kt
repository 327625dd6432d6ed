package com.sm.kldd.bus.page.initialize

import com.android.base.util.Logger
import com.sm.kldd.config.LocalSpData

/**
 * Huawei and Xiaomi store channels: the review status is requested and stored, and the permission
 * request asks only what it allows. The MAC address is never read on these channels. The lock is
 * checked in onInit.
 */
class HXInit : OfflineInit() {

    override val withMac = false

    override fun askPermission() {
        checkVmMj {
            Logger.i("${getTag()}审核状态=$it")
            if (it != null) {
                setVmMj(it)
                LocalSpData.checkState = it.isEnabled()
            }
            applyForPermission()
        }
    }
}
