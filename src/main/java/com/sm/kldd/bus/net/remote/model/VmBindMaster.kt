package com.sm.kldd.bus.net.remote.model

import com.sm.kldd.bus.net.model.BaseVm

/**
 * Result of binding an inviter; inviteAmount is the reward the binding user got.
 */
class VmBindMaster : BaseVm() {
    private var success: Boolean = false
    private var inviteAmount: Int = 0

    fun isSuccess(): Boolean {
        return success
    }

    fun getInviteAmount(): Int {
        return inviteAmount
    }
}
