package com.sm.kldd.bus.page.initialize

import com.android.base.util.Logger
import com.android.base.util.Callback
import com.coohua.adsdkgroup.check.callback.CheckCallback
import com.coohua.adsdkgroup.check.response.LockResponse
import com.sm.kldd.bus.net.remote.model.VmLock

/**
 * A null response or null result counts as locked with ocpc; an SDK failure counts as locked
 * without ocpc.
 */
internal class AdLockCallback(private val init: AInit, private val callback: Callback<VmLock?>) : CheckCallback<LockResponse?> {

    override fun onSuccess(adLock: LockResponse?) {
        init.applyLockState(VmLock().also {
            val locked = adLock?.getResult() ?: true
            it.setLocked(locked)
            it.setOcpc(locked)
        },callback)
    }

    override fun onFailed(error: String) {
        Logger.i("adSdk", "adSdk $error")
        init.applyLockState(VmLock().also {
            it.setLocked(true)
            it.setOcpc(false)
        },callback)
    }


}
