package com.sm.kldd.core.ad.loader

import android.app.Activity
import com.android.base.util.Logger
import com.android.base.utils.ToastUtil
import com.coohua.adsdkgroup.AdSdk
import com.sm.kldd.core.ad.listener.AdListener

/**
 * A video ad of one type at one position, played by the ad SDK. The listener hears the end of the
 * video (videoComplete with the ecpm, or videoSkipped); onClose runs only when the ad closes before
 * either, onFailure when no ad could be played.
 */
abstract class VideoAd(
    private val activity: Activity,
    private val posName: String?,
    private val scene: Int,
    private val listener: AdListener,
    private val posId: String?,
    private val type: String
) {
    private var onFailure: ((String) -> Unit)? = null
    private var onClose: (() -> Unit)? = null

    fun setOnFailure(onFailure: (String) -> Unit) {
        this.onFailure = onFailure
    }

    fun setOnClose(onClose: () -> Unit) {
        this.onClose = onClose
    }

    /**
     * Plays the ad; a non-empty toast is shown when the video starts.
     */
    fun load(toast: String) {
        Logger.log("VideoAd", "load $type $posName scene=$scene posId=$posId")
        AdSdk.getInstance().play(activity, type, posId, null, object : AdSdk.AdCallback {
            private var ended = false

            override fun onShow() {
                if (toast.isNotEmpty()) ToastUtil.show(toast)
            }

            override fun onComplete(ecpm: Int) {
                ended = true
                listener.videoComplete(ecpm)
            }

            override fun onSkip() {
                ended = true
                listener.videoSkipped()
            }

            override fun onClose() {
                if (!ended) onClose?.invoke()
            }

            override fun onFail(message: String) {
                onFailure?.invoke(message)
            }
        })
    }
}
