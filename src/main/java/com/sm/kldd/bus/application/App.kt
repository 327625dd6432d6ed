package com.sm.kldd.bus.application

import android.content.Context
import com.android.base.application.BaseApp
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.sm.kldd.config.LocalSpData
import com.sm.kldd.config.SdkInitializer
import com.sm.kldd.config.UserData
import com.sm.kldd.core.app.status.AppStatusHolder
import com.sm.kldd.sys.utils.ChannelHelper
import com.tencent.mmkv.MMKV

/**
 * The application: opens the key-value stores, reads the install channel (ConfigContext chooses
 * the start flow by it) and, once the user has agreed to the privacy terms on an earlier start,
 * starts the SDKs (the first start does it after the agreement, in AInit.onInit).
 */
class App : BaseApp() {

    override fun onCreate() {
        super.onCreate()
        MMKV.initialize(this)
        ChannelHelper.getChannel(this)
        if (!LocalSpData.isFirstOpen) {
            SdkInitializer.initSdk()
        }
    }

    companion object {
        /**
         * The debug log switch (LocalSpData.isShowAppLog), applied by AInit once the SDKs run:
         * turns the analytics SDK's log on or off.
         */
        fun setShowAppLog(show: Boolean) {
            SensorsDataAPI.sharedInstance(getContext())?.enableLog(show)
        }

        fun getContext(): Context {
            return BaseApp.instance()
        }

        /**
         * Logout: the stored user (id, access key, wx code, name, photo) is removed.
         */
        fun clearLoginState() {
            UserData.clearUserData()
            AppStatusHolder.global().status.setLogin(false)
        }
    }
}
