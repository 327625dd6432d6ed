package com.sm.kldd.bus.net.remote.model

import com.alibaba.fastjson.JSONObject
import com.sm.kldd.bus.net.model.BaseVm

/**
 * App config from the backend, stored by BusConfData.updateFromConf. switchConfig holds the tf
 * switch per app id (see AInit.parseConfigSwitch).
 */
class VmConf : BaseVm() {
    var hotTime: Long = -1L
    var splashAdTimeOut: Long = 0L
    var isShow: Boolean = false
    var invitePageDescription: String = ""
    var realNameAuthentication: String = ""
    var scanVideoLimit: Int = 15
    var qq: String = ""
    var isShowAd: Int = 1
    var qqAndroidKey: String = ""
    var earnPageRule: String = ""
    var company: String = ""
    var isTick: Boolean = false
    var realNameHint: Boolean = false
    var limitAdExposureMsg: String = ""
    var androidAdIds: VmAdId? = null
    var kfUrl: String = ""
    var switchConfig: JSONObject? = null
}
