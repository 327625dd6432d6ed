/*
 * Produces the URLs of the privacy policy and user agreement pages: remote pages chosen by build
 * mode and channel, packaged asset pages, and a mapping from a remote page URL to its asset copy.
 * Page names are keyed by strategy().appEngName(), and the two build methods pass an address
 * through the shared UrlBuilder to append the common query parameters.
 */
package com.sm.kldd.bus.function.helper

import com.android.base.application.strategy
import com.android.base.net.NetConfig

/**
 * 协议链接构建器
 */
object AgreementLinks {

    /**
     * 获取隐私政策URL
     * debug包使用本地assets，线上包按渠道加载在线H5
     */
    fun getPrivacyUrl(): String {
        val appEngName = strategy().appEngName()

        // Branch order matters: the debug check comes first, so a debug build gets the asset page
        // whatever its channel. For example, appEngName "abc" on a Vivo release build gives
        // ".../abc_vivo_privacy.html".
        return when {
            ChannelChecker.isDebugMode() -> getDefaultPrivacyUrl()
            ChannelChecker.isOppoChannel() -> "https://privacyh5.example/" + appEngName + "_oppo_privacy.html"
            ChannelChecker.isVivoChannel() -> "https://privacyh5.example/" + appEngName + "_vivo_privacy.html"
            ChannelChecker.isHuaweiOrXiaomi() -> "https://privacyh5.example/" + appEngName + "_hm_privacy.html"
            else -> "https://privacyh5.example/" + appEngName + "_privacy.html"
        }
    }

    /**
     * 获取用户协议URL
     *
     * - debug 包：使用 assets/agreement.html
     * - 线上包：按渠道加载 OPPO / VIVO / 默认 H5
     */
    fun getAgreementUrl(): String {
        val appEngName = strategy().appEngName()

        // debug 包使用 assets
        if (ChannelChecker.isDebugMode()) {
            return getDefaultAgreementUrl()
        }

        // Unlike the privacy page, there is no Huawei/Xiaomi branch here, so those channels fall
        // through to the default "_agreement.html" page.
        return when {
            ChannelChecker.isOppoChannel() -> "https://privacyh5.example/" + appEngName + "_oppo_agreement.html"
            ChannelChecker.isVivoChannel() -> "https://privacyh5.example/" + appEngName + "_vivo_agreement.html"
            else -> "https://privacyh5.example/" + appEngName + "_agreement.html"
        }
    }

    /**
     * 本地隐私政策 URL（assets）
     */
    fun getLocalPrivacyUrl(): String {
        val appEngName = strategy().appEngName()
        return "file:///android_asset/dist/${appEngName}_privacy.html"
    }

    /**
     * 本地用户协议 URL（assets）
     */
    fun getLocalAgreementUrl(): String {
        val appEngName = strategy().appEngName()
        return "file:///android_asset/dist/${appEngName}_agreement.html"
    }

    /**
     * 解析 URL：将 _privacy.html 或 _agreement.html 结尾的地址替换为 assets 路径，其余原样返回
     */
    fun resolveUrl(url: String?): String {
        return when {
            url!!.contains("_privacy.html") -> getLocalPrivacyUrl()
            url.contains("_agreement.html") -> getLocalAgreementUrl()
            else -> url
        }
    }

    fun getDefaultPrivacyUrl() = "file:///android_asset/privacy.html"
    fun getDefaultAgreementUrl() = "file:///android_asset/agreement.html"

    /**
     * 在给定地址后追加通用参数
     */
    fun buildAgreementUrl(baseUrl: String?): String? {
        // create returns the shared instance with its url replaced, so the url is read right after
        // the parameters are added.
        val urlBuilder = UrlBuilder.create(baseUrl)!!
        urlBuilder.putCommonParams()
        return urlBuilder.url
    }

    /**
     * 在基础地址前拼接接口前缀，再追加通用参数
     */
    fun buildAgreementUrlWithBase(baseUrl: String?): String? {
        return buildAgreementUrl(NetConfig.baseUrl() + baseUrl)
    }
}
