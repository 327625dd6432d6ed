package com.sm.kldd.bus.net.remote.model

import com.sm.kldd.bus.net.model.BaseVm

/**
 * The inviter behind an invite code.
 */
class VmMasterInfo : BaseVm() {
    var masterId: String? = null
    var masterName: String? = null
    var name: String? = null
    var avatar: String? = null
}
