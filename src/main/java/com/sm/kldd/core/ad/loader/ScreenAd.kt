/*
 * Small interstitial ad. The caller builds it with create, sets any of the three callbacks, then
 * calls show, which asks the ad SDK to play the "screen" type at posId with no container. The
 * SDK's show, close and failure reach onSuccess, onClose and onFailure, and a callback that was
 * not set is skipped. The size and posName go only into the log line.
 */
package com.sm.kldd.core.ad.loader

import android.app.Activity
import com.android.base.util.Logger
import com.coohua.adsdkgroup.AdSdk

/**
 * The small interstitial (screen ad) of widthDp x heightDp at one position, played by the ad SDK:
 * onSuccess when it shows, onClose when it closes, onFailure when none could be played.
 */
class ScreenAd private constructor(
    private val activity: Activity,
    private val posName: String,
    private val scene: Int,
    private val posId: String?,
    private val widthDp: Int,
    private val heightDp: Int
) {
    private var onSuccess: (() -> Unit)? = null
    private var onClose: (() -> Unit)? = null
    private var onFailure: ((String) -> Unit)? = null

    fun setOnSuccess(onSuccess: () -> Unit) {
        this.onSuccess = onSuccess
    }

    fun setOnClose(onClose: () -> Unit) {
        this.onClose = onClose
    }

    fun setOnFailure(onFailure: (String) -> Unit) {
        this.onFailure = onFailure
    }

    /**
     * The callbacks are read when the SDK calls back, not when show runs, so a setter called after
     * show still takes effect.
     */
    fun show() {
        Logger.log("ScreenAd", "show $posName scene=$scene posId=$posId size=${widthDp}x${heightDp}dp")
        AdSdk.getInstance().play(activity, "screen", posId, null, object : AdSdk.AdCallback {
            override fun onShow() {
                onSuccess?.invoke()
            }

            override fun onClose() {
                onClose?.invoke()
            }

            override fun onFail(message: String) {
                onFailure?.invoke(message)
            }
        })
    }

    companion object {
        fun create(activity: Activity, posName: String, scene: Int, posId: String?, widthDp: Int, heightDp: Int): ScreenAd {
            return ScreenAd(activity, posName, scene, posId, widthDp, heightDp)
        }
    }
}
