/*
 * Starts analytics, the ad SDK, WebView data-directory setup and X5 once per process, behind a
 * flag. The flag is set before any SDK call, so if a call throws, a later initSdk does not retry
 * it.
 */
package com.sm.kldd.config

import android.os.Build
import android.webkit.WebView
import com.android.base.application.BaseApp
import com.android.base.application.strategy
import com.android.base.net.NetConfig
import com.android.base.util.Logger
import com.android.base.util.ProcessUtils
import com.android.base.x5.X5Helper
import com.coohua.adsdkgroup.core.AdSdk
import com.sensorsdata.analytics.android.sdk.SAConfigOptions
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI

/**
 * 第三方 SDK 一次性初始化。
 */
object SdkInitializer {

    private var initialized = false

    fun initSdk() {
        if (initialized) {
            return
        }
        initialized = true
        Logger.log("初始化神策和bugly")

        /*
          初始化神策
         */
        val configOptions = SAConfigOptions(NetConfig.sensorsServerUrl())
        configOptions.enableLog(false)
        SensorsDataAPI.startWithConfigOptions(BaseApp.instance(), configOptions)
        AdSdk.init(BaseApp.instance(), strategy().adConfig())
        // Android accepts setDataDirectorySuffix only before the process first uses a WebView, so
        // this runs before X5Helper.init.
        initWebViewDataDirectorySuffix()
        X5Helper.init(BaseApp.instance(), true)
    }

    fun initWebViewDataDirectorySuffix() {
        try {
            // On Android 9 and up, each non-main process gets its own WebView data directory,
            // named after the process, because processes cannot share one; exceptions are
            // swallowed so startup continues.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val processName = ProcessUtils.getProcessName(BaseApp.instance(), android.os.Process.myPid())
                if (BaseApp.instance().packageName != processName) { //判断不等于默认进程名称
                    WebView.setDataDirectorySuffix(processName)
                }
            }
        } catch (e: Exception) {
        }
    }
}
