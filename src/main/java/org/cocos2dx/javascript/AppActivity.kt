package org.cocos2dx.javascript

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.navigation.fragment.NavHostFragment
import com.android.base.util.Logger
import com.coohua.adsdkgroup.AdSdk
import com.sm.kldd.R
import com.sm.kldd.bus.ad.utils.AdConfig
import com.sm.kldd.bus.function.helper.CalendarHelper
import com.sm.kldd.bus.function.helper.SchemeRouter
import com.sm.kldd.bus.page.BrowserManorActvity
import com.sm.kldd.bus.pop.NDialog
import com.sm.kldd.config.AppInfoData
import com.sm.kldd.config.BusConfData
import com.sm.kldd.core.app.status.AppStatusHolder
import com.sm.kldd.databinding.ActivityAppBinding
import com.sm.kldd.sys.utils.ActivityStack
import org.cocos2dx.javascript.bridge.JSFunction
import org.cocos2dx.javascript.bridge.Plugin
import org.cocos2dx.javascript.bridge.PluginActivity

/**
 * The app's main activity: the game (engine activity) with, over it, the launch background, the ad
 * slots and the nav host of the pages (main, splash, login, invite). It answers the script's
 * MainFunction calls.
 */
class AppActivity : PluginActivity() {

    companion object {
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, AppActivity::class.java))
        }
    }

    private val appViewModel: AppViewModel by viewModels()

    private lateinit var binding: ActivityAppBinding

    /** The reminder the script asked for while the calendar permission is being asked. */
    private var pendingCalendarEvent: String? = null

    private val calendarPermission =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
            val granted = result.values.all { it }
            val data = pendingCalendarEvent
            pendingCalendarEvent = null
            if (granted && data != null) {
                CalendarHelper.addEvent(data)
            }
            Plugin.canUseCanlendar(granted)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityStack.getInstance().push(this)
        binding = ActivityAppBinding.inflate(layoutInflater)
        addContentView(binding.root, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        if (savedInstanceState == null) {
            val navHost = NavHostFragment.create(R.navigation.nav_main)
            supportFragmentManager.beginTransaction()
                .replace(R.id.navHost, navHost)
                .setPrimaryNavigationFragment(navHost)
                .commitNow()
            // The main page opens the splash page for this code.
            appViewModel.startSplash()
        }
    }

    override fun onDestroy() {
        ActivityStack.getInstance().remove(this)
        super.onDestroy()
    }

    /** Leaves the app: finishes this activity unless it is finishing already. */
    fun tryFinish() {
        if (!isFinishing) {
            finish()
        }
    }

    override fun goPage(url: String) {
        when (url) {
            "ne://login_page" -> appViewModel.goLoginPage()
            "ne://invite_page" -> appViewModel.goInvite()
            "ne://clip_video" -> appViewModel.goClipVideo()
            else -> SchemeRouter.handleSchema(this, url, false)
        }
    }

    override fun reLogin() {
        NDialog.showReLogin(this) {
            AppStatusHolder.global().status.setLogin(false)
            appViewModel.goLoginPage()
        }
    }

    override fun logout() {
        NDialog.showLogoutPopup(this)
    }

    override fun goKefu() {
        BrowserManorActvity.open(this, BusConfData.kfUrl)
    }

    override fun addEventCalendar(data: String) {
        pendingCalendarEvent = data
        calendarPermission.launch(arrayOf(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR))
    }

    override fun hideBackground() {
        binding.launchBackground.visibility = View.GONE
    }

    /** Hands the script the user's parameter set again (cocosInitCallback). */
    override fun userInfo() {
        JSFunction.callBackInfo(AppInfoData.cityName)
    }

    /** The user is no longer new after the guide, which the parameter set tells the script. */
    override fun afterUserGuide() {
        userInfo()
    }

    /** posName is the script's banner position name. */
    override fun showBanner(posName: String) {
        Logger.log("AppActivity", "showBanner $posName")
        showAd("banner", binding.bannerContainer, BridgeContent.ResultCallBack.BANNER_CALLBACK)
    }

    override fun hideBanner() {
        closeAd(binding.bannerContainer)
    }

    /** The image ad (posName is its position name) in the rect x, y, w x h (px) of the game screen. */
    override fun showAdImage(x: Int, y: Int, w: Int, h: Int, posName: String) {
        Logger.log("AppActivity", "showAdImage $posName")
        val params = FrameLayout.LayoutParams(w, h)
        params.leftMargin = x
        params.topMargin = y
        binding.adImageContainer.layoutParams = params
        showAd("image", binding.adImageContainer, BridgeContent.SHOWADIMAGECALLBACK)
    }

    override fun hideAdImage() {
        closeAd(binding.adImageContainer)
    }

    /**
     * Plays an ad of type into container through the ad SDK and tells the script (callbackName)
     * whether it showed; the slot closes with the ad.
     */
    private fun showAd(type: String, container: FrameLayout, callbackName: String) {
        AdSdk.getInstance().play(this, type, AdConfig.screenPosId(), container, object : AdSdk.AdCallback {
            override fun onShow() {
                container.visibility = View.VISIBLE
                Plugin.callSucess(callbackName)
            }

            override fun onClose() {
                closeAd(container)
            }

            override fun onFail(message: String) {
                Plugin.callError(callbackName)
            }
        })
    }

    private fun closeAd(container: FrameLayout) {
        container.removeAllViews()
        container.visibility = View.GONE
    }
}
