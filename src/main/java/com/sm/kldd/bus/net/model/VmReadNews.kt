/*
 * Server state for the reading task: countdowns, reward counts, the per-read amount and the
 * daily-cap flag. A tip flag is shared by all instances.
 */
package com.sm.kldd.bus.net.model

class VmReadNews : BaseVm() {
    var timeCountDown // 阅读倒计时剩余时间 秒
            : Long = 0
    var readTime // 倒计时秒数
            = 0
    var videoTime // 看视频倒计时秒数
            = 0
    var smallVideoTime // 小视频倒计时秒数
            = 0
    var totalTimes // 阅读广告总次数
            = 0
    var totalTimesLeft // 阅读广告剩余次数
            = 0
    var totalTimesGot // 领过奖励的阅读次数
            = 0
    var amount // 阅读单次奖励的金额
            = 0
    var availExhausted // 是否已达到今日可赚上限
            = false

    companion object {
        /**
         * It lives in the companion, so one value is shared by every instance for the whole
         * process and is not part of any instance's JSON.
         */
        @Transient
        var hasShowTip = false
    }
}
