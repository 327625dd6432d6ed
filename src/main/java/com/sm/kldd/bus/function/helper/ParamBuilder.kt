/*
 * Collects request parameters into a fastjson JSONObject through chained put calls, each of which
 * returns the same builder. Values come from device build fields, UserData, AppInfoData, NetConfig
 * and strategy(). A null value is skipped, so its key is left absent rather than set to null.
 * putBasicParams and putFullParams write the same core keys. The basic set pins isNewUser,
 * isAnonymous, isPassAndMarket and locked to fixed values, while the full set reads them from user
 * and channel state and also adds model, userAgent, cityName, mac and isRecord.
 */
package com.sm.kldd.bus.function.helper

import android.os.Build
import com.alibaba.fastjson.JSONObject
import com.android.base.application.strategy
import com.android.base.net.NetConfig
import com.sm.kldd.BuildConfig
import com.sm.kldd.config.AppInfoData
import com.sm.kldd.config.UserData
import com.sm.kldd.sys.utils.UserAgentHelper

/**
 * 参数构建器
 * 用于构建网络请求参数（JSONObject格式）
 *
 *  - [putBasicParams] 基础公共参数
 *  - [putFullParams] 完整公共参数
 *  - 扩展方法单个细粒度
 */
class ParamBuilder {

    /**
     * 获取构建的参数
     */
    val params: JSONObject? = JSONObject()

    /**
     * 工厂类
     */
    companion object ParamBuilderFactory {
        // Holds only the most recently created builder; create never hands back an earlier one.
        private var instance: ParamBuilder? = null

        // 每次调用都新建实例并替换旧实例
        fun create(): ParamBuilder? {
            instance = ParamBuilder()
            return instance
        }
    }

    /**
     * Values are stored as strings, and a later put with the same key overwrites the earlier
     * value.
     */
    fun put(key: String?, value: String?): ParamBuilder {
        if (value == null) {
            return this
        }
        params!![key] = value
        return this
    }

    /**
     * Ints are written as their decimal text, so putInt("immersion", 1) stores "1" rather than a
     * number.
     */
    fun putInt(key: String?, value: Int): ParamBuilder {
        return put(key, value.toString())
    }

    /**
     * 追加访问密钥
     */
    fun putAccessKey(): ParamBuilder {
        return put("accessKey", UserData.accessKey)
    }

    fun putBrand(): ParamBuilder {
        return put("brand", Build.MANUFACTURER)
    }

    fun putChannel(): ParamBuilder {
        return put("channel", AppInfoData.oldChannel)
    }

    /**
     * 基础公共参数
     */
    fun putBasicParams(): ParamBuilder {
        putDeviceId()
        putBrand()
        putAppVersion()
        putOs()
        putChannel()
        putRomVersion()
        putOsVersion()

        putAccessKey()
        putUserId()
        putEnv()
        putPkg()
        put("bs", "default")

        put("oaid", AppInfoData.oaid)
        putInt("immersion", 1)
        putInt("appId", strategy().appId())
        put("currentChannel", AppInfoData.channel)
        // Fixed at 0 here; putFullParams takes it from UserData.isNewUser.
        putInt("isNewUser", 0)
        putInt("pkgId", strategy().pkgId())

        // 位置信息
        put("gps", AppInfoData.getLatLon())
        // These four flags are constants in the basic set, whereas the full set derives them from
        // login, channel and lock state.
        putInt("isAnonymous", 1)
        putInt("isPassAndMarket", 0)
        putInt("locked", 0)
        putInt("isPass", 1)
        return this
    }

    /**
     * 包含所有字段
     */
    fun putFullParams(): ParamBuilder {
        putDeviceId()
        putBrand()
        putAppVersion()
        putOs()
        putChannel()
        putRomVersion()
        putOsVersion()

        putAccessKey()
        putUserId()
        putEnv()
        putPkg()
        put("bs", "default")

        put("oaid", AppInfoData.oaid)
        putInt("immersion", 1)
        putInt("appId", strategy().appId())
        put("currentChannel", AppInfoData.channel)
        putInt("isNewUser", if (UserData.isNewUser) 1 else 0)
        putInt("pkgId", strategy().pkgId())

        // 位置信息
        put("gps", AppInfoData.getLatLon())
        // isAnonymous is 1 only when UserData.hasWxCode() is true. The next two lines likewise
        // give 0 for a restricted channel and 1 when AppInfoData.locked is set.
        putInt("isAnonymous", if (UserData.hasWxCode()) 1 else 0)
        putInt("isPassAndMarket", if (ChannelChecker.isRestrictedChannel) 0 else 1)
        putInt("locked", if (AppInfoData.locked) 1 else 0)
        putInt("isPass", 1)

        // Trimmed so that surrounding whitespace in the device model string is not sent.
        put("model", Build.MODEL.trim())
        put("userAgent", UserAgentHelper.getUserAgent())
        put("cityName", AppInfoData.cityName)
        put("mac", AppInfoData.mac)
        putInt("isRecord", 0)
        return this
    }

    /**
     * 设备号
     */
    fun putDeviceId(): ParamBuilder {
        return put("deviceId", AppInfoData.deviceId)
    }

    /**
     * 环境标识
     */
    fun putEnv(): ParamBuilder {
        return put("env", NetConfig.env())
    }

    fun putOs(): ParamBuilder {
        return put("os", "android")
    }

    fun putOsVersion(): ParamBuilder {
        return put("osVersion", Build.VERSION.RELEASE)
    }

    fun putPkg(): ParamBuilder {
        return put("pkg", BuildConfig.APPLICATION_ID)
    }

    fun putRomVersion(): ParamBuilder {
        return put("romVsersion", "default")
    }

    /**
     * 用户id
     */
    fun putUserId(): ParamBuilder {
        return put("userId", UserData.userId)
    }

    /**
     * 应用版本号
     */
    fun putAppVersion(): ParamBuilder {
        return put("appVersion", BuildConfig.VERSION_NAME)
    }
}
