/*
 * Keeps the app's local flags, counters and settings in an MMKV store named "LocalSPData", with
 * each property bound to its own key through the boolean, int and string helpers of MMKVData.
 * Reading or assigning a property goes through that key.
 */
package com.sm.kldd.config

import com.sm.kldd.sys.mmkv.MMKVData

object LocalSpData : MMKVData("LocalSPData") {

    var checkState by boolean("checkState")
    var isShowAdLog by boolean("isShowAdLog", false)
    var isShowAppLog by boolean("isShowAppLog", false)
    var apiEnv by string("apiEnv")
    var lbsDayOfYear by int("lbsDayOfYear")
    var uploadAppsDayOfYear by int("uploadAppsDayOfYear")

    //开屏展示次数
    var showSplashTimes by int("showSplashTimes")

    /**
     * 是否延迟权限申请
     */
    var delayApplyPermission by boolean("delayApplyPermission")

    var checkPermission by int("checkPermission")

    /**
     * Unlike checkState and delayApplyPermission, true is passed here as the value to use when
     * nothing has been stored yet.
     */
    var firstapplycanlendar by boolean("firstapplycanlendar", true)

    /**
     * 邀请金额
     */
    var inviteAmount by int("inviteAmount")

    var beforeUpdateMarket by string("beforeUpdateMarket")

    var isFirstOpen by boolean("isFirstOpen", true)//首次打开

    /**
     * 是否实名认证
     */
    var realIdCard by boolean("realIdCard", false)

    /**
     * 是否显示图标
     */
    var isShowIcon by boolean("isShowIcon", true)


    /**
     * Assigns 0 and then deletes the key, so the store ends up without the entry rather than
     * holding a stored 0.
     */
    fun resetLbsDayOfYear() {
        lbsDayOfYear = 0
        removeKey("lbsDayOfYear")
    }

    fun resetUploadAppsDayOfYear() {
        uploadAppsDayOfYear = 0
        removeKey("uploadAppsDayOfYear")
    }

    fun resetInviteAmount() {
        inviteAmount = 0
        removeKey("inviteAmount")
    }

    /**
     * Builds one "name:value" line per property, from checkState to isFirstOpen.
     */
    override fun toString(): String {
        return ("LocalSPData:\n" +
                "checkState:${checkState}\n" +
                "isShowAdLog:${isShowAdLog}\n" +
                "isShowAppLog:${isShowAppLog}\n" +
                "apiEnv:${apiEnv}\n" +
                "lbsDayOfYear:${lbsDayOfYear}\n" +
                "uploadAppsDayOfYear:${uploadAppsDayOfYear}\n" +
                "showSplashTimes:${showSplashTimes}\n" +
                "delayApplyPermission:${delayApplyPermission}\n" +
                "checkPermission:${checkPermission}\n" +
                "firstapplycanlendar:${firstapplycanlendar}\n" +
                "inviteAmount:${inviteAmount}\n" +
                "beforeUpdateMarket:${beforeUpdateMarket}\n" +
                "isFirstOpen:${isFirstOpen}"
                )
    }

}
