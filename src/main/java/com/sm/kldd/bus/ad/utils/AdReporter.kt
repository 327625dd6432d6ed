package com.sm.kldd.bus.ad.utils

import androidx.collection.ArrayMap
import com.android.base.net.exception.ApiException
import com.android.base.util.Logger
import com.sm.kldd.bus.net.remote.base.BaseObserver
import com.sm.kldd.core.remote.api.service.ApiService

/**
 * Reports a watched rewarded video (the script's ad data and the ecpm as "num") to the backend.
 * The callback gets the backend's answer, or null when the report failed (then no reward is due).
 */
object AdReporter {
    fun report(adData: ArrayMap<String, Any?>, callback: (Any?) -> Unit) {
        Logger.log("AdReporter", "report=$adData")
        ApiService.getInstance().report("REWARD_VIDEO", null, *adData.map { it.key to it.value }.toTypedArray())
            .subscribe(object : BaseObserver<Any>(null) {
                override fun onSuccess(vm: Any?) {
                    callback(vm)
                }

                override fun onFailure(exception: ApiException?) {
                    super.onFailure(exception)
                    callback(null)
                }
            })
    }
}
