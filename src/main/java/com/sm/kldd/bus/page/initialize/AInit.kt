package com.sm.kldd.bus.page.initialize

import android.os.Build
import com.alibaba.fastjson.JSONObject
import com.android.base.application.strategy
import com.android.base.application.BaseApp
import com.android.base.common.BackgroundTask
import com.android.base.util.Logger
import com.android.base.common.TaskExecutor
import com.android.base.device.DeviceUtil
import com.android.base.net.exception.ApiException
import com.android.base.util.Callback
import com.android.base.utils.StringUtils
import com.coohua.adsdkgroup.check.CheckManager
import com.coohua.adsdkgroup.check.request.LockRequest
import com.github.gzuliyujiang.oaid.DeviceID
import com.sm.kldd.BuildConfig
import com.sm.kldd.bus.application.App
import com.sm.kldd.bus.function.helper.ChannelChecker
import com.sm.kldd.bus.function.helper.LocationHelper
import com.sm.kldd.bus.function.helper.MPermission
import com.sm.kldd.bus.function.helper.tracking.EventTracker
import com.sm.kldd.bus.net.remote.base.BaseObserver
import com.sm.kldd.bus.net.remote.model.VmAccessKey
import com.sm.kldd.bus.net.remote.model.VmConf
import com.sm.kldd.bus.net.remote.model.VmLock
import com.sm.kldd.bus.net.remote.model.VmMj
import com.sm.kldd.core.app.status.AppStatusHolder
import com.sm.kldd.config.AppInfoData
import com.sm.kldd.config.BusConfData
import com.sm.kldd.config.LocalSpData
import com.sm.kldd.config.SdkInitializer
import com.sm.kldd.config.UserData
import com.sm.kldd.api.service.ConfigApi
import com.sm.kldd.core.net.api.service.MjService
import com.sm.kldd.api.service.UserService
import com.sm.kldd.core.ui.LoadingHelper
import com.sm.kldd.sys.proxy.PrivacyHooks
import com.sm.kldd.sys.utils.CrashHelper
import com.sm.kldd.sys.utils.UserAgentHelper
import io.reactivex.disposables.CompositeDisposable

/**
 * Base startup flow: subclasses decide when permissions are asked and then call onInit, which
 * always ends in registerOrRequestConfig.
 */
abstract class AInit : LocationHelper.LocationCallback {
    private var splashView: InitListener? = null
    private val tag: String = "【" + this.javaClass.simpleName + "】="
    private var disposables: CompositeDisposable? = null
    private var permissionGranted: Boolean = false
    private var vmMj: VmMj? = null

    /**
     * onInitStart runs immediately, so the listener and disposables are set first; every network
     * observer created here uses these disposables.
     */
    fun attachView(splashView: InitListener, compositeDisposable: CompositeDisposable?) {
        this.splashView = splashView
        this.disposables = compositeDisposable
        onInitStart()
    }

    abstract fun afterPermissionGranted(granted: Boolean)
    protected abstract fun onInitStart()
    abstract fun reloadUi()

    open fun shouldCheckLock() = true
    open fun destroy() {
        Logger.d(this.tag, "destory")
        LocationHelper.instance.clearListeners()
    }

    override fun onLocation(latitude: Double, longitude: Double, isLocationError: Boolean): Boolean {
        Logger.d("位置信息==$latitude==$longitude")
        return false
    }

    /**
     * Runs the lock check off the main thread. The callback is invoked from AdLockCallback after
     * applyLockState has stored the state; if building the request throws, the error is printed
     * and the callback is never called.
     */
    protected fun submitLockInfo(callback: Callback<VmLock?>) {
        TaskExecutor.submit(object : BackgroundTask() {
            override fun execute() {
                val sb = StringBuilder()
                try {
                    if (sb.isNotEmpty()) {
                        sb.deleteCharAt(sb.length - 1)
                    }
                    val userAgent = UserAgentHelper.getUserAgent() ?: ""
                    val product = strategy().product()
                    val infoData = AppInfoData
                    val bridge = LockRequest(
                        product, infoData.oldChannel, infoData.oaid, infoData.deviceId,
                        infoData.androidId, sb.toString(), UserData.userId, infoData.mac,
                        "1.0.6", Build.MODEL, userAgent
                    )
                    CheckManager.getInstance().checkLock(bridge, AdLockCallback(this@AInit, callback))
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        })
    }

    protected fun setPermissionGranted(granted: Boolean) {
        this.permissionGranted = granted
        MPermission.setNeedPermission(granted)
    }

    fun checkVmMj(checkResult: (VmMj?) -> Unit) {
        val service = MjService.getInstance().checkMj()
        service.subscribe(MjCheckObserver(checkResult, disposables))
    }

    /**
     * Without a stored access key the user is registered first; otherwise config is requested
     * directly with registered = false.
     */
    fun registerOrRequestConfig() {
        if (StringUtils.isEmpty(UserData.accessKey)) {
            register(0)
        } else {
            requestConfig(false)
        }
    }

    /**
     * attempt is 0 for the first call and 1 for the single retry.
     */
    private fun register(attempt: Int) {
        Logger.d(this.tag, "register")
        UserService.getInstance().register().subscribe(object : BaseObserver<VmAccessKey?>(disposables) {
            override fun onSuccess(vmAccessKey: VmAccessKey?) {
                UserData.setAccessKeyAndParseUserId(vmAccessKey?.accessKey ?: "")
                this@AInit.requestConfig(true)
            }

            override fun onFailure(apiException: ApiException?) {
                // The first failure retries once before the error is shown
                if (attempt == 0) {
                    this@AInit.register(1)
                } else {
                    super.onFailure(apiException)
                }
                // Reported on both attempts, including the one that triggers the retry.
                CrashHelper.report(Exception("register error ${attempt}: ${apiException!!.displayMessage}"))
            }
        })
    }

    private fun requestConfig(registered: Boolean) {
        Logger.d(this.tag, "requestConfig")
        ConfigApi.getInstance().getConfig().subscribe(object : BaseObserver<VmConf?>(disposables) {

            override fun onSuccess(vmConf: VmConf?) {
                this@AInit.saveConfig(vmConf)
                LoadingHelper.hideLoading()
                this@AInit.goLoginOrSplash(registered)
            }
            // A failed config still continues startup, but saveConfig is skipped, so BusConfData
            // and the tf check keep their stored values.
            override fun onFailure(apiException: ApiException?) {
                super.onFailure(apiException)
                LoadingHelper.hideLoading()
                this@AInit.goLoginOrSplash(registered)
            }
        })
    }

    /**
     * The hint shows only for a user who was not just registered, outside restricted channels,
     * when the tf check is off, and once the stored count reaches getIsShowAd(). The count grows
     * on every call in both branches. With a threshold of 3, counts 0–2 go to goMainOrLogin and
     * the fourth call shows the hint.
     */
    private fun goLoginOrSplash(registered: Boolean) {
        Logger.d(this.tag, "goLoginOrSplash$registered")
        val showSplashTimes = LocalSpData.showSplashTimes
        if (!registered && !ChannelChecker.isRestrictedChannel && showSplashTimes >= BusConfData.isShowAd && !AppInfoData.tfCheck) {
            this.splashView?.onHint(registered)
        } else {
            goMainOrLogin(registered)
        }
        LocalSpData.showSplashTimes = showSplashTimes + 1
        EventTracker.trackPageName("启动图")
    }

    /**
     * A fresh registration, a missing user id or a pending wx code leads to onPermission(false);
     * only an existing user without a wx code reaches onPrepare.
     */
    fun goMainOrLogin(registered: Boolean) {
        if (registered || StringUtils.isEmpty(UserData.userId) || UserData.hasWxCode()) {
            Logger.d(this.tag, "goLogin")
            this.splashView?.onPermission(false)
            return
        }
        Logger.d(this.tag, "goMainGame")
        this.splashView?.onPrepare()
    }

    /**
     * Locked is stored before the callback runs, but ocpc only after it, so AppInfoData still
     * holds the previous ocpc inside the callback. A null lock clears both flags.
     */
    internal fun applyLockState(lock: VmLock?, callback: Callback<VmLock?>?) {
        AppInfoData.locked = lock != null && lock.isLocked()
        callback?.back(lock)
        AppInfoData.ocpc = lock != null && lock.isOcpc()
    }

    /**
     * With shouldCheckLock, startup is tracked only after the lock result arrives; otherwise it is
     * tracked at once. Non-debug builds skip the app list and location steps, and both paths end
     * in registerOrRequestConfig.
     */
    protected open fun onInit() {
        // Every flow gets here only once the user agreed, so later starts skip the first-open hint.
        LocalSpData.isFirstOpen = false
        SdkInitializer.initSdk()
        if (shouldCheckLock()) {
            submitLockInfo {
                EventTracker.trackStartup()
                Logger.d(this.tag, "checkLock=" + it)
            }
        } else {
            EventTracker.trackStartup()
        }
        Logger.d(this.tag, "onInit")
        App.setShowAppLog(LocalSpData.isShowAppLog)
        if (ChannelChecker.isNotDebugBuild) {
            registerOrRequestConfig()
            return
        }
        uploadAppList()
        val instance = LocationHelper.instance
        instance.addListener(this)
        instance.start()
        registerOrRequestConfig()
    }

    // Reads the switch for this app id: per channel under "1.0.6c" when present, else the "1.0.6" flag
    fun parseConfigSwitch(config: JSONObject?): Boolean {
        // Returns false for a null config, a missing app id entry, a missing key or any parse
        // error. When "1.0.6c" exists, "1.0.6" is never read, even if the channel is absent, so
        // that case returns false.
        var switchOn = false
        if (config != null) {
            try {
                Logger.d("配置详情1=$config")
                val appId = strategy().appId()
                if (config.containsKey("" + appId)) {
                    val appConfig = config.getJSONObject("" + appId)
                    if (appConfig != null) {
                        Logger.d("配置详情3=$appConfig")
                        if (appConfig.containsKey("1.0.6c")) {
                            val channelConfig = appConfig.getJSONObject("1.0.6c")
                            if (channelConfig != null) {
                                Logger.d("配置详情4=$channelConfig")
                                val channel = AppInfoData.oldChannel
                                val value: Boolean? = if (channelConfig.containsKey(channel)) channelConfig.getBoolean(channel) else null
                                if (value != null) {
                                    Logger.d("配置详情5=$value")
                                    switchOn = value
                                }
                            }
                        } else {
                            val value: Boolean? = if (appConfig.containsKey("1.0.6")) appConfig.getBoolean("1.0.6") else null
                            if (value != null) {
                                Logger.d("配置详情7=$value")
                                switchOn = value
                            }
                        }
                    }
                }
                Logger.d("配置详情8=$switchOn")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return switchOn
    }

    protected fun saveConfig(vmConf: VmConf?) {
        BusConfData.updateFromConf(vmConf)
        // Recomputed on every successful config; a null vmConf gives false.
        AppInfoData.tfCheck = parseConfigSwitch(vmConf?.switchConfig)
    }

    protected fun initOaid() {
        fetchOaid {

            // An empty OAID keeps the stored value, but device info is still uploaded with the
            // empty string.
            if (it.isNotEmpty()) {
                AppInfoData.oaid = it
            }
            uploadDeviceInfo(it)
        }
    }

    private fun fetchOaid(callback: (String) -> Unit) {
        DeviceID.getOAID(App.getContext(), OaidListener(callback))
    }

    /**
     * Reads ids from AppInfoData and UserData at call time, so initSystemInfo must run first for
     * the android id to be filled.
     */
    private fun uploadDeviceInfo(oaid: String?) {
        var manager = CheckManager.getInstance()
        var uid = UserData.userId
        var channel = AppInfoData.oldChannel
        var token = UserData.accessKey
        var app = strategy()
        var androidId = AppInfoData.androidId
        var userAgent = UserAgentHelper.getUserAgent()
        manager.reportDeviceInfo(
            uid, channel, token, BuildConfig.VERSION_NAME, Build.VERSION.RELEASE,
            app.platform(), oaid,
            androidId,
            Build.MANUFACTURER, userAgent, app.product(), BaseApp.instance()
        )
    }

    /**
     * A true flag skips straight to afterPermissionGranted(false); otherwise the listener decides,
     * using the current vmMj, which may be null.
     */
    protected fun applyForPermission() {
        if (this.permissionGranted) {
            afterPermissionGranted(false)
            return
        }
        Logger.d(this.tag, "applyForPermission")

        this.splashView?.onStatus(this.vmMj)
    }

    /**
     * The device id and android id are copied only after both DeviceUtil init calls, so that order
     * must stay.
     */
    protected fun initSystemInfo(granted: Boolean, withMac: Boolean = true) {
        Logger.d(this.tag, "initSystemInfo")
        if (withMac) {
            AppInfoData.mac = DeviceUtil.getMac()
        }
        DeviceUtil.initImei(BaseApp.instance(), granted)
        DeviceUtil.initAndroidId(BaseApp.instance())
        AppInfoData.deviceId = DeviceUtil.imei
        AppInfoData.androidId = DeviceUtil.androidId
    }

    protected open fun stopProxy() {
        PrivacyHooks.restoreIfStopped()
    }

    private fun uploadAppList() {
        if (AppStatusHolder.getInstance().getState().isEnabled()) {
            TaskExecutor.submit(AppListUploadTask())
        }
    }

    protected fun getTag(): String {
        return this.tag
    }

    protected fun getSplashView(): InitListener? {
        return this.splashView
    }

    protected fun getVmMj(): VmMj? {
        return this.vmMj
    }

    protected fun setVmMj(vmMj: VmMj?) {
        this.vmMj = vmMj
    }

}
