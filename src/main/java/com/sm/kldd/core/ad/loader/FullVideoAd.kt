/*
 * Full-screen video ad: a VideoAd played with the SDK type "full_video", so its callbacks work
 * exactly as in VideoAd.
 */
package com.sm.kldd.core.ad.loader

import android.app.Activity
import com.sm.kldd.core.ad.listener.AdListener

/**
 * The full-screen video (an interstitial video).
 */
class FullVideoAd private constructor(
    activity: Activity, posName: String?, scene: Int, listener: AdListener, posId: String?
) : VideoAd(activity, posName, scene, listener, posId, "full_video") {

    companion object {
        /**
         * The constructor is private, so create is the only way to build one.
         */
        fun create(activity: Activity, posName: String?, scene: Int, listener: AdListener, posId: String?): FullVideoAd {
            return FullVideoAd(activity, posName, scene, listener, posId)
        }
    }
}
