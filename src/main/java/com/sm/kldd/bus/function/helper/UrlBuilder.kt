/*
 * Appends query parameters to a URL string as key=value pairs, joined with "?" for the first pair
 * and "&" after that. The factory hands out one shared instance and only swaps its url, so callers
 * must read url before the next create call. putCommonParams adds the shared device, user, channel
 * and environment fields. replaceParam rewrites the value of a key already present in the url.
 */
package com.sm.kldd.bus.function.helper

import android.os.Build
import android.text.TextUtils
import com.android.base.application.strategy
import com.android.base.net.NetConfig
import com.sm.kldd.BuildConfig
import com.sm.kldd.config.AppInfoData
import com.sm.kldd.config.UserData

/**
 * 地址拼接
 * 用于拼接 URL 参数（添加到地址后）
 */
class UrlBuilder private constructor(url: String?) {

    var url: String? = url
        private set

    /**
     * 工厂类
     */
    companion object UrlBuilderFactory {
        /**
         * Created on the first create call and reused for every later call.
         */
        private var sInstance: UrlBuilder? = null

        // 复用同一个实例，只替换其地址
        fun create(url: String?): UrlBuilder? {
            if (sInstance == null) {
                sInstance = UrlBuilder(url)
            } else {
                sInstance!!.applyUrl(url)
            }
            return sInstance
        }
    }

    private fun applyUrl(url: String?): UrlBuilder {
        this.url = url
        return this
    }

    fun put(key: String, value: String?): UrlBuilder {
        if (value == null) {
            return this
        }
        // 已包含相同键值对时不重复追加
        if (!url!!.contains("$key=$value")) {
            if (url!!.contains("?")) {
                url = "$url&$key=$value"
            } else {
                url = "$url?$key=$value"
            }
        }
        return this
    }

    fun putInt(key: String, value: Int): UrlBuilder {
        return put(key, value.toString())
    }

    /**
     * 追加访问密钥
     */
    fun putAccessKey(): UrlBuilder {
        return put("accessKey", UserData.accessKey)
    }

    fun putBrand(): UrlBuilder {
        return put("brand", Build.MANUFACTURER)
    }

    fun putChannel(): UrlBuilder {
        return put("channel", AppInfoData.oldChannel)
    }

    /**
     * 追加公共字段
     */
    fun putCommonParams(): UrlBuilder {
        putDeviceId()
        putBrand()
        putAppVersion()
        putOs()
        putChannel()
        putRom()
        putOsVersion()
        putAccessKey()
        putUserId()
        putEnv()
        putPkg()

        put("oaid", AppInfoData.oaid)
        putInt("immersion", 1)
        putInt("appId", strategy().appId())
        putPkgId()
        put("gps", AppInfoData.getLatLon())
        val isRestricted = ChannelChecker.isRestrictedChannel
        putInt("isPassAndMarket", if (isRestricted) 0 else 1)
        // isPass is 1 only when ChannelChecker.isNotDebugBuild is false, whereas ParamBuilder
        // always sends 1.
        val isDebugEnv = !ChannelChecker.isNotDebugBuild
        putInt("isPass", if (isDebugEnv) 1 else 0)
        return this
    }

    /**
     * 设备号
     */
    fun putDeviceId(): UrlBuilder {
        return put("deviceId", AppInfoData.deviceId)
    }

    /**
     * 环境标识
     */
    fun putEnv(): UrlBuilder {
        return put("env", NetConfig.env())
    }

    fun putOs(): UrlBuilder {
        return put("os", "android")
    }

    fun putOsVersion(): UrlBuilder {
        return put("osVersion", Build.VERSION.RELEASE)
    }

    fun putPkg(): UrlBuilder {
        return put("pkg", BuildConfig.APPLICATION_ID)
    }

    fun putPkgId(): UrlBuilder {
        return putInt("pkgId", strategy().pkgId())
    }

    fun putRom(): UrlBuilder {
        return put("rom", "default")
    }

    /**
     * 用户id
     */
    fun putUserId(): UrlBuilder {
        return put("userId", UserData.userId)
    }

    /**
     * 应用版本号
     */
    fun putAppVersion(): UrlBuilder {
        return put("appVersion", BuildConfig.VERSION_NAME)
    }

    fun replaceParam(param: String, value: String): UrlBuilder {
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(param)) {
            // 使用正则表达式替换参数值
            val pattern = "((?<![^?&])${Regex.escape(param)}=[^&]*)"
            val regex = Regex(pattern)
            // escapeReplacement keeps any "$" or "\" in the value literal, instead of letting it
            // be read as a group reference.
            url = regex.replace(url!!, Regex.escapeReplacement("$param=$value"))
        }
        return this
    }
}
