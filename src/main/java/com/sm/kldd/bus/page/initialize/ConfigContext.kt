package com.sm.kldd.bus.page.initialize

import androidx.lifecycle.LifecycleObserver
import com.android.base.util.Logger
import com.sm.kldd.bus.function.helper.ChannelChecker
import com.sm.kldd.config.LocalSpData
import io.reactivex.disposables.CompositeDisposable

class ConfigContext : LifecycleObserver {
    private val initHelper: AInit
    private val disposables = CompositeDisposable()

    init {
        // Debug mode wins over every channel. Huawei and Xiaomi are checked before blocked and
        // fbzy, so a channel matching several checks gets the first.
        this.initHelper = when {
            ChannelChecker.isDebugMode() -> {
                SilentInit()
            }
            else -> when {
                ChannelChecker.isHuaweiChannel() || ChannelChecker.isXiaomiChannel() -> {
                    HXInit()
                }
                ChannelChecker.isBlockedChannel() -> {
                    ChannelInit()
                }
                ChannelChecker.isFbzyChannel() -> {
                    TtfbzyInit()
                }
                else -> {
                    OfflineInit()
                }
            }
        }
    }

    fun onPermissionResult(granted: Boolean) {
        // Cleared before forwarding, so later onInitStart calls go through loadUiStatus.
        LocalSpData.isFirstOpen = false
        initHelper.afterPermissionGranted(granted)
    }

    fun reloadUi() {
        initHelper.reloadUi()
    }

    fun onDestroy() {
        initHelper.destroy()
        // Disposes everything added to the shared disposables, after the helper has dropped its
        // location listeners.
        disposables.clear()
        Logger.d("【ConfigContext】=", "生命周期destory")
    }

    fun goMainOrLogin(registered: Boolean) {
        initHelper.goMainOrLogin(registered)
    }

    /**
     * Starts the flow immediately through attachView and onInitStart.
     */
    fun attachSplashView(splashView: InitListener) {
        initHelper.attachView(splashView, disposables)
    }
}
