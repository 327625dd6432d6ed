// Stand-in for the ad SDK's entry point: init hands the application and the config to the stand-in
// com.coohua.adsdkgroup.AdSdk, which plays no ads before it.
package com.coohua.adsdkgroup.core

import android.app.Application
import com.coohua.adsdkgroup.config.AdSdkConfig

object AdSdk {
    @JvmStatic
    fun init(application: Application, config: AdSdkConfig) {
        com.coohua.adsdkgroup.AdSdk.getInstance().init(application, config)
    }
}
