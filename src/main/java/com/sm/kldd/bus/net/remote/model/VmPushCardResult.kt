package com.sm.kldd.bus.net.remote.model

import com.google.gson.annotations.SerializedName
import com.sm.kldd.bus.net.model.BaseVm

/**
 * Result of the ID card check; message is shown to the user either way.
 */
class VmPushCardResult : BaseVm() {
    var message: String? = null

    @SerializedName("success")
    var isSuccess: Boolean = false
}
