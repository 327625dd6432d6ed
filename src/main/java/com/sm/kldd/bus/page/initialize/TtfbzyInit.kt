package com.sm.kldd.bus.page.initialize

import com.android.base.util.Logger

/**
 * fbzy (ad-bought) channels: no review status; the ad SDK's lock is checked before the permission
 * request, so locked and ocpc are stored before onInit starts the SDKs.
 */
class TtfbzyInit : OfflineInit() {

    override fun askPermission() {
        submitLockInfo { lock ->
            Logger.i("${getTag()}lock=$lock")
            applyForPermission()
        }
    }

    override fun shouldCheckLock(): Boolean {
        return false
    }
}
