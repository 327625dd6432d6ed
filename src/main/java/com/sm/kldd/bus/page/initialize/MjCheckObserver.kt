package com.sm.kldd.bus.page.initialize

import com.android.base.net.exception.ApiException
import com.sm.kldd.bus.net.remote.base.BaseObserver
import com.sm.kldd.bus.net.remote.model.VmMj
import io.reactivex.disposables.CompositeDisposable

/**
 * checkResult always runs once: with the response on success, or with null after the base failure
 * handling.
 */
class MjCheckObserver(private val checkResult:(VmMj?)->Unit, disposable: CompositeDisposable?) : BaseObserver<VmMj>(disposable) {
    override fun onSuccess(vmMj: VmMj?) {
        checkResult(vmMj)
    }
    override fun onFailure(apiException: ApiException?) {
        super.onFailure(apiException)
        checkResult(null)
    }
}
