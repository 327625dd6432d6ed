package com.sm.kldd.bus.net.remote.model

import com.sm.kldd.bus.net.model.BaseVm

/**
 * Registration result: "<prefix>_<userId>_<random>"; UserData.setAccessKeyAndParseUserId reads the
 * user id from it.
 */
class VmAccessKey : BaseVm() {
    var accessKey: String? = null
}
