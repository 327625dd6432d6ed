package com.sm.kldd.bus.net.remote.model

import com.sm.kldd.bus.net.model.BaseVm

/**
 * One line of the invite carousel: another user's invites and reward (yuan).
 */
class VmCarousel : BaseVm() {
    var nickname: String? = null
    var inviteCount: Int = 0
    var reward: String? = null
}
