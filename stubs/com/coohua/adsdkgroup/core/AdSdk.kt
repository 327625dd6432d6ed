// Stand-in for the ad SDK's entry point: the stand-in com.coohua.adsdkgroup.AdSdk needs nothing
// from init.
package com.coohua.adsdkgroup.core

import android.app.Application
import com.coohua.adsdkgroup.config.AdSdkConfig

object AdSdk {
    @JvmStatic
    fun init(application: Application, config: AdSdkConfig) {
    }
}
