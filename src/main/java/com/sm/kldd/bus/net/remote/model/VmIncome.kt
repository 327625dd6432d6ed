package com.sm.kldd.bus.net.remote.model

import com.sm.kldd.bus.net.model.BaseVm

/**
 * Invite page figures. Money values are yuan strings. countDay is what friends brought in,
 * masterCountDay what the inviter got from this user at percent; account is the inviter.
 */
class VmIncome : BaseVm() {
    var friendCount: Int = 0
    var userId: String? = null
    var amount: String? = null
    var totalIncome: String = ""
    var today: Money? = null
    var countDay: Money? = null
    var masterCountDay: Money? = null
    var account: Account? = null
    var percent: String? = null

    class Money : BaseVm() {
        var money: String? = null
    }

    class Account : BaseVm() {
        var nickname: String? = null
        var avatar: String? = null
    }
}
