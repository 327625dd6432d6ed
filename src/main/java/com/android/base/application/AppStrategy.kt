package com.android.base.application

import com.coohua.adsdkgroup.config.AdSdkConfig
import com.sm.kldd.BuildConfig
import com.sm.kldd.R
import com.sm.kldd.config.AppInfoData

/**
 * 应用配置：名称、后台编号、产品标识等。
 */
class AppStrategy private constructor() {

    /**
     * The debug build (BuildConfig.DEBUG, the Maven property kldd.debug).
     */
    val isDebug: Boolean = BuildConfig.DEBUG

    /**
     * The device id found at startup (AppInfoData.deviceId), "" until then.
     */
    val deviceId: String
        get() = AppInfoData.deviceId

    fun appEngName(): String {
        return "kldd"
    }

    fun appChiName(): String {
        return BaseApp.instance().getString(R.string.app_name)
    }

    fun companyName(): String {
        return "示例网络科技有限公司"
    }

    /**
     * The app's id on the backend.
     */
    fun appId(): Int {
        return 1
    }

    /**
     * The package id on the backend.
     */
    fun pkgId(): Int {
        return 1
    }

    /**
     * The product key sent with requests; the same as the English name.
     */
    fun product(): String {
        return appEngName()
    }

    fun platform(): String {
        return "android"
    }

    /**
     * A fresh ad SDK configuration for AdSdk.init.
     */
    fun adConfig(): AdSdkConfig {
        return AdSdkConfig()
    }

    companion object {
        private val instance = AppStrategy()

        fun instance(): AppStrategy {
            return instance
        }
    }
}

fun strategy(): AppStrategy {
    return AppStrategy.instance()
}
