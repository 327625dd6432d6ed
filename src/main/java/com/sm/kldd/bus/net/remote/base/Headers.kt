package com.sm.kldd.bus.net.remote.base

import android.os.Build
import android.util.ArrayMap
import com.android.base.application.AppSettings
import com.sm.kldd.config.AppInfoData
import com.sm.kldd.config.UserData
import com.sm.kldd.sys.utils.UserAgentHelper

class Headers private constructor() {
    /**
     * Built once per Headers instance. Each companion call creates a new instance, so every caller
     * gets a fresh map read from the current AppInfoData and UserData.
     */
    val headers by lazy {
        val headers = ArrayMap<String, Any>()
        val appInfo = AppInfoData
        headers["deviceId"] = appInfo.deviceId2
        headers["brand"] = Build.MANUFACTURER
        headers["model"] = Build.MODEL
        headers["bs"] = "default"
        headers["appVersion"] = "1.0.6"
        headers["os"] = "android"
        headers["channel"] = appInfo.oldChannel2
        headers["romVersion"] = "default"
        headers["osVersion"] = Build.VERSION.RELEASE
        headers["pkg"] = "com.sm.kldd"
        headers["pkgId"] = AppSettings.current().pkgId()
        headers["appId"] = AppSettings.current().appId()
        headers["oaid"] = appInfo.oaid2
        headers["gps"] = appInfo.latLon
        headers["accessKey"] = UserData.accessKey2
        headers["userAgent"] = UserAgentHelper.userAgent
        headers["product"] = AppSettings.current().product()
        headers["mac"] = appInfo.mac2
        headers
    }

    companion object {

        fun getDefaultHeaders(): ArrayMap<String, Any> {
            return Headers().headers
        }

        fun getHeadersWithBlackBox(): ArrayMap<String, Any> {
            // The extra key goes into that fresh map only, so maps returned by other calls are
            // unaffected.
            return Headers().headers.apply {
                this["blackBox"] = "default"
            }
        }

        fun getHeadersWithDeviceInfo(): ArrayMap<String, Any> {
            return Headers().headers.apply {
                val appInfo = AppInfoData
                this["imei"] = appInfo.deviceId2
                this["oaid"] = appInfo.oaid2
                // This adds imei and androidId. The mac and product writes repeat the values the
                // lazy block already set.
                this["androidId"] = appInfo.androidId2
                this["mac"] = appInfo.mac2
                this["product"] = AppSettings.current().product()
            }
        }
    }
}
