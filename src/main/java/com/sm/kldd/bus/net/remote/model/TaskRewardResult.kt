package com.sm.kldd.bus.net.remote.model

import com.sm.kldd.bus.net.model.BaseVm

/**
 * Reward credited for a finished task (amount in fen).
 */
class TaskRewardResult : BaseVm() {
    var taskId: Int = 0
    var amount: Int = 0
}
