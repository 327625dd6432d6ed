/*
 * Builds request header maps from device, build, channel, location and user data. Each companion
 * method creates a new Headers instance, so the lazy map is built fresh on every call and reflects
 * current state. Entries added by one variant never appear in another's map. The device-info
 * variant adds imei and androidId and writes oaid, mac and product again.
 */
package com.sm.kldd.bus.net.remote.base

import android.os.Build
import android.util.ArrayMap
import com.android.base.application.strategy
import com.sm.kldd.BuildConfig
import com.sm.kldd.config.AppInfoData
import com.sm.kldd.config.UserData
import com.sm.kldd.sys.utils.UserAgentHelper

class Headers private constructor() {
    /**
     * lazy is per instance, and every instance is thrown away after one companion call, so this
     * builds once per call.
     */
    val headers by lazy {
        val headers = ArrayMap<String, Any>()
        headers["deviceId"] = AppInfoData.deviceId
        headers["brand"] = Build.MANUFACTURER
        headers["model"] = Build.MODEL
        headers["bs"] = "default"
        headers["appVersion"] = BuildConfig.VERSION_NAME
        headers["os"] = "android"
        headers["channel"] = AppInfoData.oldChannel
        headers["romVersion"] = "default"
        headers["osVersion"] = Build.VERSION.RELEASE
        headers["pkg"] = BuildConfig.APPLICATION_ID
        headers["pkgId"] = strategy().pkgId()
        headers["appId"] = strategy().appId()
        headers["oaid"] = AppInfoData.oaid
        headers["gps"] = AppInfoData.getLatLon()
        headers["accessKey"] = UserData.accessKey
        headers["userAgent"] = UserAgentHelper.getUserAgent()
        headers["product"] = strategy().product()
        headers["mac"] = AppInfoData.mac
        headers
    }

    companion object {

        fun getDefaultHeaders(): ArrayMap<String, Any> {
            return Headers().headers
        }

        fun getHeadersWithBlackBox(): ArrayMap<String, Any> {
            return Headers().headers.apply {
                this["blackBox"] = "default"
            }
        }

        fun getHeadersWithDeviceInfo(): ArrayMap<String, Any> {
            return Headers().headers.apply {
                // imei repeats the deviceId value that is already sent under deviceId.
                this["imei"] = AppInfoData.deviceId
                this["oaid"] = AppInfoData.oaid
                this["androidId"] = AppInfoData.androidId
                this["mac"] = AppInfoData.mac
                this["product"] = strategy().product()
            }
        }
    }
}
