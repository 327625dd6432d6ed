/*
 * Classifies the build's distribution channel by matching the AppInfoData.channel string, mostly
 * against the app's English name from AppStrategy followed by a store suffix. For example, with
 * app name "abc" the Oppo check looks for "abcoppo". The checks read the channel again on every
 * call, so nothing is cached. Composite checks such as isSpecialOrFbzy and isBlockedChannel OR the
 * single-store checks together. isRestrictedChannel also combines the debug flag with
 * LocalSpData.checkState.
 */
package com.sm.kldd.bus.function.helper

import com.android.base.application.AppStrategy
import com.android.base.utils.StringUtils
import com.sm.kldd.config.AppInfoData
import com.sm.kldd.config.LocalSpData
import java.util.Locale

/**
 * 渠道检查工具类
 */
object ChannelChecker {
    fun isDebugMode(): Boolean {
        return AppStrategy.instance().isDebug
    }

    /**
     * This is a contains match, not equality: with app name "abc", a channel such as "abcoppo_2"
     * also counts.
     */
    fun isOppoChannel(): Boolean {
        val channel = AppInfoData.channel
        val appName = AppStrategy.instance().appEngName()
        return StringUtils.contains(channel, appName + "oppo")
    }

    fun isVivoChannel(): Boolean {
        val channel = AppInfoData.channel
        val appName = AppStrategy.instance().appEngName()
        return StringUtils.contains(channel, appName + "vivo")
    }

    fun isVivoOrOppoChannel(): Boolean {
        val channel = AppInfoData.channel
        val appName = AppStrategy.instance().appEngName()
        return (StringUtils.contains(channel, appName + "vivo")
                || StringUtils.contains(channel, appName + "oppo"))
    }

    fun isHuaweiChannel(): Boolean {
        val channel = AppInfoData.channel
        val appName = AppStrategy.instance().appEngName()
        return StringUtils.contains(channel, appName + "huawei")
    }

    fun isHuaweiOrXiaomi(): Boolean {
        return isHuaweiChannel() || isXiaomiChannel()
    }

    fun isXiaomiChannel(): Boolean {
        val channel = AppInfoData.channel
        val appName = AppStrategy.instance().appEngName()
        return StringUtils.contains(channel, appName + "xiaomi")
    }

    /**
     * Unlike the store checks, this matches "fbzy" anywhere, with no app-name prefix and
     * case-sensitively. An empty channel gives false, and a lowercase "ttfbzy" channel also passes
     * here.
     */
    fun isFbzyChannel(): Boolean {
        val channel = AppInfoData.channel
        return !StringUtils.isEmpty(channel) && channel.contains("fbzy")
    }

    /**
     * Lowercasing first makes this case-insensitive, so "TTFBZY01" and "ttfbzy01" both match.
     */
    fun isTtfbzyChannel(): Boolean {
        val channel = AppInfoData.channel
        return !StringUtils.isEmpty(channel) && channel.lowercase(Locale.getDefault()).contains("ttfbzy")
    }

    /**
     * 官方渠道不可见
     */
    fun isOemChannel(): Boolean {
        //oppo、vivo、huawei、xiaomi、百度、360
        val appName = AppStrategy.instance().appEngName()
        // Each of the six app-name-prefixed suffixes is tried in turn, and the first that matches
        // returns true.
        val channel = AppInfoData.channel
        return (StringUtils.contains(channel, appName + "oppo")
                || StringUtils.contains(channel, appName + "vivo")
                //华为以下也算
                || StringUtils.contains(channel, appName + "huawei")
                || StringUtils.contains(channel, appName + "xiaomi")
                || StringUtils.contains(channel, appName + "baidu")
                || StringUtils.contains(channel, appName + "360"))

    }

    fun isYingyongbaoChannel(): Boolean {
        val channel = AppInfoData.channel
        val appName = AppStrategy.instance().appEngName()
        return StringUtils.contains(channel, appName + "yingyongbao")
    }

    /**
     * 特殊渠道不可见
     * 官方渠道 应用宝 fbzy 快手 百度
     */
    fun isSpecialOrFbzy(): Boolean {
        // The checks short-circuit left to right, so any single match stops the evaluation.
        return isOemChannel() ||
                isYingyongbaoChannel() ||
                isFbzyChannel() ||
                isKsChannel() ||
                isBdChannel()
    }

    /**
     * This is a prefix test on the whole channel, not after the app name: "KS01" matches but
     * "abcks" does not.
     */
    fun isKsChannel(): Boolean {
        val channel = AppInfoData.channel
        return if (StringUtils.isEmpty(channel)) {
            false
        } else {
            channel.lowercase(Locale.getDefault()).startsWith("ks")
        }
    }

    fun isBdChannel(): Boolean {
        val channel = AppInfoData.channel
        return if (StringUtils.isEmpty(channel)) {
            false
        } else {
            channel.lowercase(Locale.getDefault()).startsWith("bd")
        }
    }

    /**
     * 渠道屏蔽（无视Debug）
     * 官方渠道 应用宝 快手 百度
     */
    fun isBlockedChannel(): Boolean {
        // This is the same set as isSpecialOrFbzy without the fbzy check. Neither debug mode nor
        // checkState is consulted.
        return isOemChannel() ||
                isYingyongbaoChannel() ||
                isKsChannel() ||
                isBdChannel()
    }

    /**
     * 应用宝 官方渠道
     * 审核版本
     */
    val isRestrictedChannel: Boolean
        get() = isDebugMode() ||
                ((isYingyongbaoChannel()
                                || isOemChannel()
                                ) && isNotDebugBuild)

    /**
     * 特定版本
     * 应用宝 fbzy 百度
     */
    val isSpecialBuild: Boolean
        get() = isYingyongbaoChannel() || isFbzyChannel() || isBdChannel()

    /**
     * This is true when LocalSpData.checkState is false. isRestrictedChannel is true in debug mode
     * regardless of channel. Otherwise a Yingyongbao or OEM channel counts as restricted only
     * while checkState is false.
     */
    val isNotDebugBuild: Boolean
        get() = !LocalSpData.checkState
}
