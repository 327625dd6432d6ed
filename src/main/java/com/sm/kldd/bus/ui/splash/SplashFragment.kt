/*
 * Runs the splash screen by handing itself to a ConfigContext in onViewMCreated and answering that
 * context's InitListener callbacks. onStatus requests permissions, onComplete shows an agreement
 * dialog, onHint loads a splash ad, and onPermission picks the next destination. Each result goes
 * back into the same ConfigContext through onPermissionResult, reloadUi or goMainOrLogin. The
 * fragment keeps vmMj from onStatus so that a later "EVENT_PERMISSION_BACK" event can repeat the
 * permission request with it. The ad loader and the ConfigContext are released in onDestroyView.
 */
package com.sm.kldd.bus.ui.splash

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.android.base.utils.NotificationUtil
import com.android.base.utils.ViewUtil
import com.sm.kldd.R
import com.sm.kldd.core.navigation.NavHelper
import com.sm.kldd.bus.ad.utils.AdConfig
import com.sm.kldd.bus.function.helper.AgreementLinks
import com.sm.kldd.bus.function.helper.ChannelChecker
import com.sm.kldd.bus.function.helper.MPermission
import com.sm.kldd.bus.function.helper.tracking.EventTracker
import com.sm.kldd.bus.net.remote.model.VmMj
import com.sm.kldd.bus.page.BrowserManorActvity
import com.sm.kldd.bus.page.initialize.ConfigContext
import com.sm.kldd.bus.page.initialize.InitListener
import com.sm.kldd.bus.pop.NDialog
import com.sm.kldd.bus.ui.base.BasePageFragment
import com.sm.kldd.core.app.status.AppStatusHolder
import com.sm.kldd.common.ad.listener.AdListener
import com.sm.kldd.common.ad.loader.AdLoader
import com.sm.kldd.config.LocalSpData
import com.sm.kldd.databinding.LayoutSplashBinding
import com.sm.kldd.sys.channel.observeEvents
import com.yl.lib.sentry.hook.b
import org.cocos2dx.javascript.AppActivity
import org.cocos2dx.javascript.AppViewModel

class SplashFragment : BasePageFragment<LayoutSplashBinding>(), InitListener {

    private val splashViewModel by viewModels<SplashViewModel>()
    private val appViewModel by activityViewModels<AppViewModel>()


    private var adLoader: AdLoader? = null

    /**
     * Created together with the fragment and never reassigned, so every ?. call on it goes
     * through. Because it outlives each view, onDestroyView has to tear it down.
     */
    private val configContext: ConfigContext? = ConfigContext()

    /**
     * Stays null until onStatus runs, and the permission retry in onViewMCreated passes whatever
     * value is held at that time.
     */
    private var vmMj: VmMj? = null
    /**
     * 权限结果
     */
    private fun onPermissionResult(success: Boolean) {
        configContext?.onPermissionResult(success)
    }

    private fun onPrivacyAgreed() {
        b.k()
        configContext?.reloadUi()
    }

    /**
     * 加载广告结果
     */
    private fun onAdResult(registered: Boolean, adSite: String) {
        // adSite is not used here; only the registered flag is forwarded.
        configContext?.goMainOrLogin(registered)
    }

    override fun createBinding(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): LayoutSplashBinding {
        return LayoutSplashBinding.inflate(inflater, container, false)
    }

    override fun onPrepare() {
        // Only when a controller is found for the splash destination does it navigate up and ask
        // the activity-scoped AppViewModel to go home; otherwise it does nothing.
        val navController = NavHelper.getNavController(this, R.id.splashFragment)
        if (navController != null) {
            navController.navigateUp()
            appViewModel.goHome(true)
        }
    }

    @SuppressLint("CheckResult")
    override fun onStatus(vmMj: VmMj?) {
        // Stored before the request so that a later permission retry triggered by the event reuses
        // the same value.
        this.vmMj = vmMj
        MPermission.requestPermission(mActivity, vmMj) {
            onPermissionResult(it)
        }
        // Records whether notifications are currently enabled each time a status arrives.
        EventTracker.trackStatus("通知开启状态",
            if (NotificationUtil.isEnabled()) "开" else "关");
    }


    override fun onComplete() {
        // Huawei and Xiaomi channels get the agreement dialog, with callbacks that finish the
        // activity or reload the UI. Other channels get the first-open hint, whose extra callback
        // runs onPrivacyAgreed.
        if (ChannelChecker.isHuaweiChannel() || ChannelChecker.isXiaomiChannel()) {
            // Besides the listener, this dialog takes two callbacks: the first finishes the
            // activity and the second reloads the UI through configContext.
            NDialog.showAgreementHint(mActivity,
                object : NDialog.AgreementListener {
                    override fun onPrivacyClick() {
                        Log.e(logTag, "HUrlApp.privacyUrl()=" + AgreementLinks.getPrivacyUrl())
                        BrowserManorActvity.start(
                            mActivity,
                            AgreementLinks.getPrivacyUrl()
                        )
                     EventTracker
                            .trackClick("首次打开提示", "隐私协议")
                    }

                    override fun onAgreementClick() {
                        Log.e(logTag, "HUrlApp.agreementUrl()=" + AgreementLinks.getAgreementUrl())
                        BrowserManorActvity.start(
                            mActivity,
                            AgreementLinks.getAgreementUrl()
                        )
                        EventTracker
                            .trackClick("首次打开提示", "用户协议")
                    }
                }, { mActivity.finish() },
                {
                    // 调用reloadUi方法
                    configContext?.reloadUi()
                })
        } else {
            // This dialog takes only one callback, and onPrivacyAgreed runs it before
            // configContext reloads the UI.
            NDialog.showFirstOpenHint(mActivity,
                object : NDialog.AgreementListener {
                    override fun onPrivacyClick() {
                        BrowserManorActvity.start(
                            mActivity,
                            AgreementLinks.getPrivacyUrl()
                        )
                        EventTracker
                            .trackClick("首次打开提示", "隐私协议")
                    }

                    override fun onAgreementClick() {
                        BrowserManorActvity.start(
                            mActivity,
                            AgreementLinks.getAgreementUrl()
                        )
                        EventTracker
                            .trackClick("首次打开提示", "用户协议")
                    }
                }, { onPrivacyAgreed() })
        }
    }

    /**
     * Logged-in users go straight home. Everyone else goes to login, with registered passed as
     * the fromHome argument.
     */
    override fun onPermission(registered: Boolean) {
        if (AppStatusHolder.getInstance().status.isLogin()) {
            //这里直接去主页
            onPrepare()
        } else {
            // For example, registered = true produces an action whose bundle holds fromHome =
            // true.
            val directions = SplashDirections.toLogin(registered)
            val navController =
                NavHelper.getNavController(this, navDestinationId)
            // If no controller is found, no navigation happens and the splash screen stays where
            // it is.
            navController?.navigate(directions)
        }
    }

    /**
     * 显示闪屏广告
     */
    override fun onHint(registered: Boolean) {
        // The ad is placed in binding.adContainer. Both closing the ad and the loader's finish
        // callback lead to configContext.goMainOrLogin with the same registered flag.
        adLoader = AdLoader.create(mActivity,"Splash",0,
            binding.adContainer,
            AdConfig.splashConfig(),object : AdListener{
               override fun onShow() {

               }
               override fun onClose() {
                    configContext?.goMainOrLogin(registered)
               }
            })
        // The string the loader reports on finish arrives as adSite in onAdResult.
        adLoader?.setOnFinish {
            onAdResult(registered, it)
        }
        adLoader?.load()
    }

    override fun finishApp() {
        super.finishApp()
        (mActivity as AppActivity).tryFinish()
    }


    override fun onDestroyView() {
        // The ConfigContext is released before the base class tears the view down, and the ad
        // loader is destroyed after that.
        configContext?.onDestroy()
        super.onDestroyView()
        adLoader?.destroy()
    }

    override fun onViewMCreated(view: View, savedInstanceState: Bundle?) {
        Log.e("SplashFragment", "onViewMCreated");
        if (ChannelChecker.isHuaweiOrXiaomi()) {
            // In the channels this check matches, the channel view is shown and the default bottom
            // view is removed from the layout.
            ViewUtil.visible(binding.channelView)
            ViewUtil.gone(binding.layoutBottom.defaultView) //不需要了
        }
        //不需要,就关闭掉吧
        if(!LocalSpData.isShowIcon){
            // INVISIBLE keeps the icon's space in the layout, so the bottom area does not shift.
            binding.layoutBottom.icon.visibility = View.INVISIBLE
        }
        configContext?.attachSplashView(this)
        // The listener is registered after attaching to configContext, so a permission-back event
        // can rerun the request using the cached vmMj.
        observeEvents(arrayOf("EVENT_PERMISSION_BACK")) { key, bundle ->
            val hasLogin = AppStatusHolder.getInstance().status.isLogin()
            // Logged-in users are not asked for permissions again.
            if (!hasLogin) {
                MPermission.requestPermission(mActivity, vmMj) {
                    onPermissionResult(
                        it
                    )
                }
            }
        }
    }

    override fun getPageName(): String =
        "欢迎页"

    override val navDestinationId: Int get() {
        // onPermission uses this value when it looks up the nav controller for login navigation.
        return R.id.splashFragment
    }

    override fun onPageShow() {}

}
