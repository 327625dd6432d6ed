package com.sm.kldd.common.ad.loader

import android.app.Activity
import android.view.ViewGroup
import com.android.base.util.Logger
import com.coohua.adsdkgroup.AdSdk
import com.sm.kldd.common.ad.listener.AdListener

/**
 * The splash ad at one position, played by the ad SDK into container. A shown ad reaches the
 * listener (onShow, then onClose); an ad that could not be played ends in onFinish with the
 * reason. After destroy nothing is reported.
 */
class AdLoader private constructor(
    private val activity: Activity,
    private val posName: String,
    private val scene: Int,
    private val container: ViewGroup,
    private val posId: String?,
    private val listener: AdListener
) {
    private var onFinish: ((String) -> Unit)? = null
    private var destroyed = false

    fun setOnFinish(onFinish: (String) -> Unit) {
        this.onFinish = onFinish
    }

    fun load() {
        Logger.log("AdLoader", "load $posName scene=$scene posId=$posId")
        AdSdk.getInstance().play(activity, "splash", posId, container, object : AdSdk.AdCallback {
            override fun onShow() {
                if (!destroyed) listener.onShow()
            }

            override fun onClose() {
                if (!destroyed) listener.onClose()
            }

            override fun onFail(message: String) {
                if (!destroyed) onFinish?.invoke(message)
            }
        })
    }

    fun destroy() {
        destroyed = true
        onFinish = null
    }

    companion object {
        fun create(
            activity: Activity, posName: String, scene: Int, container: ViewGroup, posId: String?,
            listener: AdListener
        ): AdLoader {
            return AdLoader(activity, posName, scene, container, posId, listener)
        }
    }
}
