/*
 * Keeps server-driven settings such as ad timings, limits, contact details and page text in
 * mmkv-delegated properties under the "BusConfData" name, with defaults given in code.
 * updateFromConf copies a fetched VmConf over them in one pass, so readers see the last applied
 * config or the defaults.
 */
package com.sm.kldd.config

import com.android.base.application.strategy
import com.sm.kldd.bus.net.remote.model.VmAdId
import com.sm.kldd.bus.net.remote.model.VmConf
import com.sm.kldd.sys.mmkv.MMKVData

object BusConfData : MMKVData("BusConfData") {

    /**
     * Defaults to -1 until a config is applied, while splashAdTimeOut defaults to 0.
     */
    var hotTime: Long by mmkvLong("hotTime", -1L)
    var splashAdTimeOut: Long by mmkvLong("splashAdTimeOut", 0L)

    var isShow: Boolean by mmkvBoolean("isShow")
    var invitePageDescription: String by mmkvString("invitePageDescription")
    var realNameAuthentication: String by mmkvString("realNameAuthentication")
    var scanVideoLimit: Int by mmkvInt("scanVideoLimit", 15)
    var qq: String by mmkvString("qq")
    var isShowAd: Int by mmkvInt("isShowAd", 1)
    var qqAndroidKey: String by mmkvString("qqAndroidKey")
    var earnPageRule: String by mmkvString("earnPageRule")
    var company: String by mmkvStringOrDefault("company", strategy().companyName())
    var isTick: Boolean by mmkvBoolean("isTick")
    var realNameHint: Boolean by mmkvBoolean("realNameHint")
    var limitAdExposureMsg: String by mmkvStringOrDefault("limitAdExposureMsg", "观看广告次数达到上限～")
    /**
     * These built-in ad ids stay in use until a config supplies a non-empty set.
     */
    var androidAdIds: VmAdId by mmkvObject("androidAdIds", VmAdId().apply {
        firstId = "5456996"
        secondId = "1206180711"
        thirdId = "1222900102"
    })
    var kfUrl: String by mmkvString("kfUrl")


    /**
     * A null config leaves every stored value unchanged.
     */
    fun updateFromConf(data: VmConf?) {
        if (data != null) {
            hotTime = data.hotTime
            splashAdTimeOut = data.splashAdTimeOut
            isShow = data.isShow
            invitePageDescription = data.invitePageDescription
            realNameAuthentication = data.realNameAuthentication
            scanVideoLimit = data.scanVideoLimit
            qq = data.qq
            isShowAd = data.isShowAd
            qqAndroidKey = data.qqAndroidKey
            earnPageRule = data.earnPageRule
            company = data.company
            isTick = data.isTick
            realNameHint = data.realNameHint
            limitAdExposureMsg = data.limitAdExposureMsg
            // Ad ids are replaced only when the config has a non-null set whose isEmpty() is
            // false, so an empty set keeps the current ids; every other field is overwritten as
            // received.
            if (data.androidAdIds != null && data.androidAdIds?.isEmpty() == false) {
                androidAdIds = data.androidAdIds!!
            }
            kfUrl = data.kfUrl
        }
    }
}
