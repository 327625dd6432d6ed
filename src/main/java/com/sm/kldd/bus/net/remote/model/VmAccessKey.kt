package com.sm.kldd.bus.net.remote.model

import com.sm.kldd.bus.net.model.BaseVm

/**
 * Registration or login result: "<prefix>_<userId>_<random>"; UserData.setAccessKeyAndParseUserId
 * reads the user id from it. A login also gives the user's name, avatar and whether it is the
 * user's first login.
 */
class VmAccessKey : BaseVm() {
    var accessKey: String? = null
    var nickName: String? = null
    var photoUrl: String? = null
    var newUser = false
}
