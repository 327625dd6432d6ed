/*
 * Rewarded video ad: a VideoAd played with the SDK type "reward_video", so videoComplete,
 * videoSkipped, onClose and onFailure work as in VideoAd.
 */
package com.sm.kldd.core.ad.loader

import android.app.Activity
import com.sm.kldd.core.ad.listener.AdListener

/**
 * The rewarded video: played to its end it earns the reward.
 */
class RewardVideoAd private constructor(
    activity: Activity, posName: String?, scene: Int, listener: AdListener, posId: String?
) : VideoAd(activity, posName, scene, listener, posId, "reward_video") {

    companion object {
        /**
         * The constructor is private, so create is the only way to build one.
         */
        fun create(activity: Activity, posName: String?, scene: Int, listener: AdListener, posId: String?): RewardVideoAd {
            return RewardVideoAd(activity, posName, scene, listener, posId)
        }
    }
}
