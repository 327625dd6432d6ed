package com.sm.kldd.bus.page.initialize

import com.android.base.util.Logger
import com.sm.kldd.bus.function.helper.ChannelChecker
import com.sm.kldd.bus.function.helper.MPermission
import com.sm.kldd.bus.net.remote.model.VmMj
import com.sm.kldd.config.LocalSpData

/**
 * onInit skips its own lock check; here the lock is checked in handleMj when vmMj is enabled.
 */
class ChannelInit : AInit() {

    private fun loadUiStatus() {
        stopProxy()
        initSystemInfo(false, true)
        initOaid()
        // On failure a default VmMj drives handleMj but is not stored, and the check state is not
        // saved.
        checkVmMj{
            Logger.i("${this.getTag()}审核状态=${it}")
            if (it != null){
                this.setVmMj(it)
                LocalSpData.checkState = it.isEnabled();
                handleMj(it);
            } else {
                handleMj(VmMj())
            }
        }

    }

    private fun handleMj(vmMj: VmMj) {
        if (!vmMj.isEnabled()) {
            afterPermissionGranted(false)
        } else {
            submitLockInfo {lock->
                Logger.i("处理配置: $lock")
                val vmPermission = vmMj.getPermission()
                // True when any of location, phone or storage is disallowed and either no lock is
                // required or the lock exists without ocpc. It is written only to the stored vmMj.
                val permissionGranted =
                    (!vmPermission.isLocationAllowed() || !vmPermission.isPhoneAllowed() || !vmPermission.isStorageAllowed()) && (!vmPermission.isLockRequired() || (lock != null && !lock.isOcpc()))
                getVmMj()?.setAllowed(permissionGranted)
                var needPermission = false
                // Bypass always disables the request; otherwise it needs a locked result or a Ks
                // or Bd channel.
                if (!vmMj.isBypass() && (lock != null && lock.isLocked() || ChannelChecker.isKsChannel() || ChannelChecker.isBdChannel())) {
                    needPermission = vmMj.isNeedPermission()
                    if (needPermission) {
                        MPermission.setPermissionConfig(vmMj)
                    }
                }
                setPermissionGranted(needPermission)
                applyForPermission()
            }

        }
    }

    override fun onInitStart() {

        Logger.d("${getTag()}startInit");
        // The first open only reports onComplete. The first-open flag is cleared once the user
        // agreed (AInit.onInit), so later starts take loadUiStatus.
        if (LocalSpData.isFirstOpen) {
            getSplashView()?.onComplete()
        } else {
            loadUiStatus()
        }
    }

    override fun afterPermissionGranted(granted: Boolean) {
        Logger.i("${this.getTag()}afterPermissionGranted");
        if (granted) {
            initSystemInfo(granted,true)
        }
        onInit();
    }

    override fun reloadUi() {
        loadUiStatus();
    }

    override fun shouldCheckLock(): Boolean {
        return false
    }

}
