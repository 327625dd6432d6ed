/*
 * Exposes static entry points that the script layer calls with JSON text, and answers through
 * named callbacks such as showVideoAdCallback, openNativeViewCallback or cocosInitCallback. Almost
 * every entry point posts its work to a main-looper Handler, so JSON parsing, ad loading, dialogs
 * and page navigation all run on the UI thread. The reward and full-screen video requests pass
 * through a shared ClickThrottle, then build an ad loader whose completion, skip, failure and
 * close events each send one callback. businessMethod forwards a function name to manageFunction.
 * getCommentInfo and callBackInfo build the parameter map for cocosInitCallback and cache the city
 * name between calls.
 */
package org.cocos2dx.javascript.bridge

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.collection.ArrayMap
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.android.base.security.rsa.RsaUtil
import com.android.base.helper.download.DownloadManager
import com.android.base.helper.download.listener.DownloadListener
import com.android.base.net.exception.ApiException
import com.android.base.permission.PermissionHelper
import com.android.base.utils.StringUtils
import com.android.base.utils.AppUtil
import com.android.base.utils.ClipboardUtil
import com.android.base.utils.GsonUtil
import com.android.base.util.Logger
import com.android.base.util.DisplayUtils
import com.android.base.utils.ViewUtil
import com.android.base.utils.SpanBuilder
import com.android.base.utils.ToastUtil
import com.coohua.adsdkgroup.AdSdk
import com.coohua.adsdkgroup.home.HomeAdHelper
import com.google.gson.reflect.TypeToken
import com.sm.kldd.R
import com.sm.kldd.bus.ad.utils.AdConfig
import com.sm.kldd.bus.ad.utils.AdReporter
import com.sm.kldd.bus.function.helper.AgreementLinks
import com.sm.kldd.bus.function.helper.CalendarHelper
import com.sm.kldd.bus.function.helper.ParamBuilder
import com.sm.kldd.bus.function.helper.ShareHelper
import com.sm.kldd.bus.function.helper.tracking.EventTracker
import com.sm.kldd.bus.net.model.VmDownInfo
import com.sm.kldd.bus.net.remote.base.BaseObserver
import com.sm.kldd.bus.net.remote.base.EmptyObserver
import com.sm.kldd.bus.net.remote.model.VmCheckCity
import com.sm.kldd.bus.page.BrowserManorActvity
import com.sm.kldd.bus.pop.NDialog
import com.sm.kldd.core.app.status.AppStatusHolder
import com.sm.kldd.core.ad.StatReporter
import com.sm.kldd.core.ad.listener.AdListener
import com.sm.kldd.core.ad.loader.FullVideoAd
import com.sm.kldd.core.ad.loader.RewardVideoAd
import com.sm.kldd.core.ad.loader.ScreenAd
import com.sm.kldd.config.AppInfoData
import com.sm.kldd.config.BusConfData
import com.sm.kldd.config.LocalSpData
import com.sm.kldd.config.UserData
import com.sm.kldd.core.remote.api.service.ApiService
import com.sm.kldd.sys.utils.ClickThrottle
import com.sm.kldd.sys.utils.QqGroupHelper
import com.sm.kldd.views.view.DownloadView
import java.io.File
import java.net.URLEncoder
import org.cocos2dx.javascript.cash.CashResultActivity
import org.cocos2dx.lib.Cocos2dxHelper

/**
 * All behaviour lives in the companion so the script bridge can call it statically; the instance
 * only prepares the shared throttle and handler during plugin setup.
 */
class JSFunction : Plugin() {

    /**
     * The base setup runs first, then the throttle and handler are replaced; because both live in
     * the companion, initialising another plugin instance resets them for every caller.
     */
    override fun initPlugin(activity: PluginActivity) {
        super.initPlugin(activity)

        clickThrottle = ClickThrottle()
        handler = Handler(Looper.getMainLooper())
    }

    companion object {
        const val TAG = "【JSFunction】=="
        /**
         * Stays null until initPlugin runs; the two video entry points create it themselves if it
         * is still missing, so they work even before setup.
         */
        private var clickThrottle: ClickThrottle? = null
        /**
         * Bound to the main looper; getHandler creates it lazily, so posting never depends on
         * initPlugin having run.
         */
        private var handler: Handler? = null

        /**
         * Posts a payload whose "result" is the fixed text "default" to tdBlackBoxCallback; it
         * sends the same payload as getTDBlackBox, and nothing at all when there is no activity.
         */
        @JvmStatic
        fun tDBlackBox() {
            if (activity == null) return
            getHandler().post {
                Logger.log("【JSFunction】==", "同盾获取=")
                val builder = ParamBuilder.create()!!
                builder.put("result", "default")
                callJsFunction("tdBlackBoxCallback", JSON.toJSONString(builder.params))
            }
        }

        /**
         * 全屏视频广告
         */
        @JvmStatic
        fun showFullScreenAds(json: String) {
            // Unlike most entry points this one does not check the activity first; playFullVideo
            // performs that check later, after the throttle has let the call through.
            Logger.log("【JSFunction】==", "showFullScreenAds")
            getHandler().post {
                // Creating the throttle inside the posted block means it is only ever touched on
                // the main thread.
                if (clickThrottle == null) clickThrottle = ClickThrottle()
                clickThrottle!!.click(object : ClickThrottle.ClickCallback {
                    override fun onClick() {
                        playFullVideo(json)
                    }
                })
            }
        }

        /**
         * 获取激励视频广告
         */
        @JvmStatic
        fun showVideoAD(json: String) {
            // Follows the same post-then-throttle path as showFullScreenAds, but ends in playVideo
            // and the reward callbacks.
            Logger.log("showVideoAD")
            getHandler().post {
                if (clickThrottle == null) clickThrottle = ClickThrottle()
                clickThrottle!!.click(object : ClickThrottle.ClickCallback {
                    override fun onClick() {
                        playVideo(json)
                    }
                })
            }
        }
        /**
         * 获取静态图广告
         */
        @JvmStatic
        fun showAdImage(json: String) {
            // Missing edges read as 0 through getIntValue, so {"left":10,"posName":"a"} places the
            // image with left 10 and top, right and bottom all 0; parse errors are only logged,
            // and no callback is sent.
            if (activity == null) return
            getHandler().post {
                Logger.log("【JSFunction】==", "静态图=$json")
                try {
                    val jsonObject = JSON.parseObject(json)

                    val left = jsonObject.getIntValue("left")
                    val top = jsonObject.getIntValue("top")
                    val right = jsonObject.getIntValue("right")
                    val bottom = jsonObject.getIntValue("bottom")
                    val posName = jsonObject.getString("posName")

                    activity?.showAdImage(left, top, right, bottom, posName);
                } catch (exception: Exception) {
                    exception.printStackTrace()
                }
            }
        }



        /**
         * Runs on the main thread once the throttle allows it; every result, whether success,
         * skip, failure, close or exception, is reported on showVideoAdCallback, except a skip,
         * which goes through callSkipVideo.
         */
        private fun playVideo(json: String) {
            Logger.log("【JSFunction】==", "激励视频广告=$json")
            if (activity == null) return
            try {
                val jsonObject = JSON.parseObject(json)
                // The request fields are copied into a mutable map so the reporter receives
                // everything the script sent plus the "num" entry added on completion.
                val jsonMap = ArrayMap<String, Any?>()
                for (key in jsonObject.keys) {
                    jsonMap[key] = jsonObject[key]
                }
                val posName = jsonObject.getString("posName")
                val toast = jsonObject.getString("toast")
                // The optional toast is shown before the ad loads; a missing toastObject gives
                // null, and showToast then does nothing.
                showToast(jsonObject.getJSONObject("toastObject"))
                val ad = RewardVideoAd.create(activity!!, posName, 0, object : AdListener() {
                    // For example, a completion with ecpm 120 sends the request map with num=120
                    // to AdReporter; a non-null report result yields callVideoSuccess with 120,
                    // while a null result yields an error callback.
                    override fun videoComplete(ecpm: Int) {
                        jsonMap["num"] = ecpm
                        AdReporter.report(jsonMap) { adData ->
                            if (adData != null) {
                                callVideoSuccess("showVideoAdCallback", ecpm)
                            } else {
                                callError("showVideoAdCallback")
                            }
                        }
                    }

                    override fun videoSkipped() {
                        super.videoSkipped()
                        callSkipVideo()
                    }
                }, AdConfig.videoPosId())
                // When the SDK reports its exposure limit, the configured message is shown to the
                // user before the error callback, so the script side does not have to explain the
                // failure.
                ad.setOnFailure { message ->
                    Logger.log("播放失败=$message")
                    if (AdSdk.getInstance().isExposureLimit()) {
                        ToastUtil.showText(BusConfData.limitAdExposureMsg)
                    }
                    callError("showVideoAdCallback")
                }
                // Any close event sends an error on the same callback, whether or not
                // videoComplete ran before it, so the script side can receive a success and an
                // error for one request.
                ad.setOnClose { callError("showVideoAdCallback") }
                // A missing or empty toast field is passed as an empty string, never as null.
                ad.load(if (StringUtils.isNotEmpty(toast)) toast else "")
            } catch (exception: Exception) {
                exception.printStackTrace()
                callError("showVideoAdCallback")
            }
        }

        /**
         * The activity check comes before the log line here, so calls without an activity leave no
         * log and send no callback.
         */
        private fun playFullVideo(json: String) {
            if (activity == null) return
            Logger.log("【JSFunction】==", "全屏激励视频广告=$json")
            try {
                val jsonObject = JSON.parseObject(json)
                val posName = jsonObject.getString("posName")
                val ad = FullVideoAd.create(activity!!, posName, 0, object : AdListener() {
                    // Completion and skip both send the same full_screen_close result; the script
                    // cannot tell them apart, and the reward value is ignored.
                    override fun videoComplete(ecpm: Int) {
                        fullscreenclose()
                    }

                    override fun videoSkipped() {
                        super.videoSkipped()
                        fullscreenclose()
                    }
                }, AdConfig.fullVideoPosId())
                ad.setOnFailure { message ->
                    Logger.log("播放失败=$message")
                    callError("fullScreenAdsCallBack")
                }
                // Failure and close both send the error form of fullScreenAdsCallBack, in addition
                // to any close result sent before.
                ad.setOnClose { callError("fullScreenAdsCallBack") }
                ad.load("")
            } catch (exception: Exception) {
                exception.printStackTrace()
                callError("fullScreenAdsCallBack")
            }
        }
        @JvmStatic
        fun isShowIcon(json: String) {
            if (activity == null) return
            getHandler().post {
                try {
                    Logger.log("【JSFunction】==", "isShowIcon=$json")
                    val jsonObject = JSON.parseObject(json)
                    if ("true" == jsonObject.getString("isShow")) {
                        LocalSpData.isShowIcon = true
                    } else {
                        LocalSpData.isShowIcon = false
                    }
                } catch (exception: Exception) {
                    exception.printStackTrace()
                }
            }
        }


        @JvmStatic
        fun loginWeChat() {
            getHandler().post {
                Logger.log("【JSFunction】==", "微信登录=")
                try {
                    activity?.goPage("ne://login_page")
                    callSucess("openWebViewCallback")
                } catch (exception: Exception) {
                    exception.printStackTrace()
                    callError("openWebViewCallback")
                }
            }
        }

        @JvmStatic
        fun businessMethod(json: String) {
            Logger.log("【JSFunction】==", "businessMethod=$json")
            getHandler().post {
                try {
                    val jsonObject = JSON.parseObject(json)
                    val function = jsonObject.getString("function")
                    val parameter = jsonObject.getJSONObject("parameter")

                    if (!TextUtils.isEmpty(function)) {
                        manageFunction(function, parameter)
                    }
                } catch (exception: Exception) {
                    exception.printStackTrace()
                }
            }
        }

        @JvmStatic
        fun hideAdImage() {
            if (activity == null) return
            getHandler().post {
                Logger.log("【JSFunction】==", "静态图隐藏=")
                activity?.hideAdImage()
            }
        }

        @JvmStatic
        fun showBanner(json: String) {
            if (activity == null) return
            getHandler().post {
                Logger.log("【JSFunction】==", "banner广告=$json")
                try {
                    val jsonObject = JSON.parseObject(json)
                    val posName = jsonObject.getString("posName")
                    activity?.showBanner(posName)
                } catch (exception: Exception) {
                    exception.printStackTrace()
                }
            }
        }

        /**
         * 获取插屏广告
         */
        @JvmStatic
        fun showScreenAds(json: String) {
            if (activity == null) return
            getHandler().post {
                Logger.log("【JSFunction】==", "插屏广告=$json")
                try {
                    val jsonObject = JSON.parseObject(json)
                    val posName = jsonObject.getString("posName")
                    val pos = if (TextUtils.isEmpty(posName)) "none" else posName
                    // For example, a screen 360 dp wide gives an ad 300 wide; the 0 argument is
                    // passed through unchanged.
                    val ad = ScreenAd.create(activity!!, pos, 0, AdConfig.screenPosId(), DisplayUtils.px2dp(DisplayUtils.getScreenWidth()) - 60, 400)
                    // Three outcomes reach screenAdsCallBack: plain success on display, a
                    // "screen_close" result on close, and an error on failure or exception.
                    ad.setOnSuccess { callSucess("screenAdsCallBack") }
                    ad.setOnClose {
                        val builder = ParamBuilder.create()!!
                        builder.put("result", "screen_close")
                        callJsFunction("screenAdsCallBack", JSON.toJSONString(builder.params))
                    }
                    ad.setOnFailure { callError("screenAdsCallBack") }
                    ad.show()
                } catch (exception: Exception) {
                    exception.printStackTrace()
                    callError("screenAdsCallBack")
                }
            }
        }

        /**
         * 打开h5页面
         */
        @JvmStatic
        fun openWebView(json: String) {
            if (activity == null) return
            getHandler().post {
                Logger.log("【JSFunction】==", "打开h5页面=$json")
                try {
                    val jsonObject = JSON.parseObject(json)
                    val url = jsonObject.getString("url") ?: ""
                    if (TextUtils.isEmpty(url)) return@post
                    val hideNavBar = jsonObject.getIntValue("hideNavBar")
                    BrowserManorActvity.openWeb(activity!!, url, hideNavBar != 1)
                    callSucess("openWebViewCallback")
                } catch (exception: Exception) {
                    exception.printStackTrace()
                    callError("openWebViewCallback")
                }
            }
        }

        /**
         * 展示吐司
         */
        @SuppressLint("MissingInflatedId")
        private fun showToast(data: JSONObject?) {
            if (data != null) {
                Logger.log("【JSFunction】==", "展示吐司=" + data.toJSONString())
                try {
                    val content = data.getString("content")
                    var color = data.getString("color")
                    if (color == null) {
                        color = "#ffffff"
                    }
                    val title = data.getString("title")
                    val styles = data.getJSONArray("styles")
                    if (content != null) {
                        val builder = SpanBuilder.of(content)
                        if (styles != null) {
                            for (i in 0 until styles.size) {
                                val jsonObject = styles.getJSONObject(i)
                                val start = jsonObject.getInteger("start")
                                val end = jsonObject.getInteger("end")
                                val cor = jsonObject.getString("color")
                                // Style entries missing start, end or color are skipped rather
                                // than rejected.
                                if (start != null && end != null && cor != null) {
                                    // An unparsable colour string throws inside the loop; the
                                    // Throwable handler below then logs it, and no toast appears
                                    // at all.
                                    val fontColor = Color.parseColor(cor)
                                    builder.color(fontColor, start, end)
                                }
                            }
                        }
                        // Inflated with no parent, because the view is handed straight to
                        // ToastUtil and is never attached to a layout here.
                        val view: View = LayoutInflater.from(activity).inflate(R.layout.toast_simple_text, null)
                        val tvTitle = view.findViewById<TextView>(R.id.tv_title)
                        val tvInfo = view.findViewById<TextView>(R.id.tv_info)
                        // The title view is made visible only when a title is given; otherwise it
                        // keeps the visibility set in the layout.
                        if (StringUtils.isNotEmpty(title)) {
                            ViewUtil.visible(tvTitle)
                            tvTitle.text = title
                        }
                        tvInfo.setTextColor(Color.parseColor(color))
                        tvInfo.text = builder.build()
                        ToastUtil.showView(view)
                    }
                } catch (exception: Throwable) {
                    Logger.log("【JSFunction】==", "异常了==" + exception.localizedMessage)
                }
            }
        }

        /**
         * Shared by the completion and skip paths of playFullVideo, so both send an identical
         * payload.
         */
        private fun fullscreenclose() {
            val builder = ParamBuilder.create()!!
            builder.put("result", "full_screen_close")
            callJsFunction("fullScreenAdsCallBack", JSON.toJSONString(builder.params))
        }

        /**
         * 获取签到日历权限并添加日历提醒
         */
        @JvmStatic
        fun addEventCalendar(json: String) {
            Logger.log("【JSFunction】==", "addEventCalendar=$json")
            getHandler().post {
                if (activity == null) return@post
                activity!!.addEventCalendar(json)
            }
        }

        /**
         * 关闭签到日历提醒
         */
        @JvmStatic
        fun removeEventCalendar() {
            if (activity == null) return
            getHandler().post {
                try {
                    val permissionHelper = PermissionHelper(activity!!)
                    val isWriteCalendar = permissionHelper.isGranted(Manifest.permission.WRITE_CALENDAR)
                    val isReadCalendar = permissionHelper.isGranted(Manifest.permission.READ_CALENDAR)
                    if (isWriteCalendar && isReadCalendar) {
                        // The two fixed event ids are checked and deleted independently, so one
                        // missing event does not stop the other from being removed; the toast is
                        // shown even if neither existed.
                        if (CalendarHelper.hasEvent(10057)) {
                            CalendarHelper.deleteEvent(10057)
                        }
                        if (CalendarHelper.hasEvent(10058)) {
                            CalendarHelper.deleteEvent(10058)
                        }
                        ToastUtil.show("签到提醒已关闭")
                    }
                } catch (exception: Throwable) {
                    exception.printStackTrace()
                }
            }
        }

        @JvmStatic
        fun clipVideo() {
            getHandler().post {
                Logger.log("【JSFunction】==", "clipVideo=")
                activity?.goPage("ne://clip_video")
            }
        }

        /**
         * 同盾获取
         */
        @JvmStatic
        fun getTDBlackBox() {
            if (activity == null) return
            getHandler().post {
                Logger.log("【JSFunction】==", "同盾获取=")
                val builder = ParamBuilder.create()!!
                builder.put("result", "default")
                callJsFunction("tdBlackBoxCallback", JSON.toJSONString(builder.params))
            }
        }
        @JvmStatic
        fun sensorHit(json: String) {
            getHandler().post {
                Logger.log("【JSFunction】==", "埋点=$json")
                try {
                    val jsonObject = JSON.parseObject(json)
                    val event = jsonObject.getString("event")
                    val paramJson = jsonObject.getJSONObject("paramJson")
                    // The event is checked only after paramJson is read, so an empty event name
                    // sends nothing to the tracker.
                    if (TextUtils.isEmpty(event)) return@post
                    if ("WebPageView" == event) {
                        val page_name = paramJson?.getString("page_name")
                        val element_uri = paramJson?.getString("element_uri")
                        EventTracker.trackPageViewWithUri(page_name, element_uri)
                    } else {
                        var pageName: String? = null
                        if (paramJson != null) pageName = paramJson.getString("page_name")
                        var elementUri: String? = null
                        if (paramJson != null) elementUri = paramJson.getString("element_uri")
                        var elementPage: String? = null
                        if (paramJson != null) elementPage = paramJson.getString("element_page")
                        var elementName: String? = null
                        if (paramJson != null) elementName = paramJson.getString("element_name")
                        EventTracker.trackClickWithUri(elementPage, elementName, elementUri)
                    }
                } catch (exception: Exception) {
                    exception.printStackTrace()
                }
            }
        }

        @JvmStatic
        fun reLoginDialog() {
            if (activity == null || activity!!.isDestroyed) return
            Logger.log("【JSFunction】==", "reLoginDialog")
            getHandler().post { activity?.reLogin() }
        }

        /**
         * rsa加密信息
         */
        @JvmStatic
        fun Rsa(json: String) {
            Logger.log("【JSFunction】==", "Rsa=$json")
            getHandler().post {
                var data = ""
                try {
                    val jsonObject = JSON.parseObject(json)
                    if (jsonObject.getString("data") == null) return@post
                    data = jsonObject.getString("data")
                    // URL_SAFE uses '-' and '_' instead of '+' and '/', and NO_WRAP leaves out
                    // line breaks, so the result can go into a query string unchanged.
                    data = Base64.encodeToString(RsaUtil.encryptByPublicKey(data.toByteArray(),
                            "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAK1kNCsvE47ky0YMTaHjyFEt1rcqmffEU+rnJg3QGjxL8jqauAY6oYJ/W97UELLiybvpd/MgDKf34repHDJ6MVcCAwEAAQ=="),
                            Base64.URL_SAFE or Base64.NO_WRAP)
                } catch (e: Exception) {
                    e.printStackTrace()
                    // On any failure the callback still fires, but with an empty string, so the
                    // script must treat an empty result as an error; the payload is raw text, not
                    // JSON.
                    data = ""
                }
                callJsFunction("RsaCallback", data)
            }
        }

        /**
         * Unknown function names fall through the when without effect or callback; every branch
         * tolerates a null parameter object.
         */
        private fun manageFunction(function: String?, parameter: JSONObject?) {
            if (function == null) {
                return
            }
            when (function) {
                "cosFailData" -> {
                    val ex = parameter?.getString("ex")
                    val eMsg = parameter?.getString("eMsg")
                    AdSdk.reportCosFail(ex, eMsg);
                }
                // 平台吐司
                "showToast" -> {
                    val toast = parameter?.getString("toast")
                    toast?.let { ToastUtil.show(it) }
                }
                // 震动
                "vibrate" -> {
                    // A missing or zero duration reads as 0 and skips the vibration; amplitude
                    // defaults to 0 and is passed through as given.
                    val duration = parameter?.getFloatValue("duration") ?: 0F
                    val amplitude = parameter?.getIntValue("amplitude") ?: 0
                    if (duration > 0.0f) {
                           Cocos2dxHelper.vibrate(duration , amplitude )
                    }
                }
                // toast 结构体
                "showToastObject" -> {
                    showToast(parameter)
                }
                // 回到主页
                "homeBack" -> {
                    // The home action with a new-task flag sends the app to the background without
                    // finishing the activity.
                    val intent = Intent(Intent.ACTION_MAIN)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    intent.addCategory(Intent.CATEGORY_HOME)
                    activity?.startActivity(intent)
                }
                // 提现的上报数据
                "withdrawReport" -> {
                    // Both arguments are fixed, so every withdrawReport call sends an identical
                    // report whatever the parameters hold.
                    StatReporter.report("withdrawal", 2)
                }
                "onHomePage" -> {
                    HomeAdHelper.onHomePage()
                }
            }
        }


        /**
         * 隐藏banner
         */
        @JvmStatic
        fun hideBanner() {
            // Guarded and posted in the same way as hideAdImage.
            if (activity == null) return
            getHandler().post {
                Logger.log("【JSFunction】==", "banner隐藏=")
                activity?.hideBanner()
            }
        }

        /**
         * 打开原生页面
         */
        @JvmStatic
        fun openNativeView(json: String) {
            // goPage is called for every non-empty url first; the when then adds extra handling
            // for a few urls, and openNativeViewCallback reports success for all of them, listed
            // or not.
            if (activity == null) return
            getHandler().post {
                Logger.log("【JSFunction】==", "打开原生页面=$json")
                try {
                    val jsonObject = JSON.parseObject(json)
                    var url = jsonObject.getString("url")
                    if (url == null) url = ""
                    if (TextUtils.isEmpty(url)) return@post
                    activity?.goPage(url)
                    when (url) {
                        "ne://privacy" -> {
                            BrowserManorActvity.open(activity!!, AgreementLinks.getPrivacyUrl())
                            EventTracker.trackClick("我的", "隐私政策")
                        }
                        "ne://profile",
                        "ne://tab_task" -> {
                        }
                        // 跳转到客服
                        "ne://go_kefu" ->
                            activity?.goKefu()
                        // 邀请好友
                        "ne://invite_friend" ->
                            NDialog.showInsertInviteCode(activity!!) {
                                callSucess("inviteFriendCallback")
                            }
                        // 加 QQ 群
                        "ne://joinQQGroup" -> {
                            QqGroupHelper.openQqGroup(activity!!, BusConfData.qqAndroidKey)
                            EventTracker.trackClick("我的", "加QQ群")
                        }
                        "ne://agreement" -> {
                            BrowserManorActvity.open(activity!!, AgreementLinks.getAgreementUrl())
                            EventTracker.trackClick("我的", "用户协议")
                        }
                    }
                    callSucess("openNativeViewCallback")
                } catch (exception: Exception) {
                    exception.printStackTrace()
                    callError("openNativeViewCallback")
                }
            }
        }
        @JvmStatic
        fun copyText(content: String) {
            getHandler().post {
                Logger.log("【JSFunction】==", "复制=$content")
                try {
                    val jsonObject = JSON.parseObject(content)
                    val text = jsonObject.getString("content") ?: ""
                    if (TextUtils.isEmpty(text)) return@post
                    ClipboardUtil.copy(text)
                    callSucess("copyTextCallBack")
                } catch (exception: Exception) {
                    exception.printStackTrace()
                    callError("copyTextCallBack")
                }
            }
        }
        /**
         * 分享到微信
         */
        @JvmStatic
        fun shareWeChat(json: String) {
            getHandler().post {
                Logger.log("【JSFunction】==", "分享=$json")
                try {
                    val url = JSON.parseObject(json).getString("url") ?: ""
                    if (TextUtils.isEmpty(url)) return@post
                    if ("ne://wx-share" == url) {
                        ShareHelper.newInstance().show((activity), "wechat");
                    } else {
                        ShareHelper.newInstance().show((activity), "moment");
                    }
                } catch (exception: java.lang.Exception) {
                    exception.printStackTrace()
                    callError("shareWeChartCallback")
                }
            }
        }
        /**
         * 下载应用
         */
        @JvmStatic
        fun downloadStream(json: String) {
            if (activity == null) return
            getHandler().post {
                Logger.log("【JSFunction】==", "下载应用=$json")
                try {
                    val jsonObject = JSON.parseObject(json)
                    val data = jsonObject.getString("data") ?: ""
                    val taskId = jsonObject.getString("taskId") ?: ""
                    val downInfo: VmDownInfo = GsonUtil.fromJson(data, VmDownInfo::class.java)!!
                    downInfo.taskId = taskId
                    // Registers the success callback with the download info; when it fires is
                    // decided by VmDownInfo, not here.
                    downInfo.setUiChange { callSucess("downloadStreamCallback") }
                    // The inner try keeps a failing report call from reaching the outer handler,
                    // which would send an error and skip the download.
                    try {
                        // 上报导流下载，失败不影响下载
                        ApiService.getInstance()
                            .report("INNER_DRAINAGE", downInfo.pkgName)
                            .subscribe(EmptyObserver())
                    } catch (ignore: java.lang.Exception) {
                    }

                    if (!AppUtil.isInstalled(downInfo.pkgName)) {
                        DownloadManager.getInstance().download(downInfo.download, object : DownloadListener {
                            var downloadView: DownloadView? = null

                            // Progress updates before onReady has created the view are ignored.
                            // Multiplying before dividing keeps precision in Long, so 512 of 2048
                            // bytes gives 25; a total of 0 is skipped to avoid dividing by zero.
                            override fun onLoading(current: Long, total: Long) {
                                val v = downloadView
                                if (v != null) {
                                    if (total == 0L) return
                                    v.setProgress(((current * 100) / total).toInt())
                                }
                            }

                            override fun onSuccess(file: File) {
                                downloadView?.dismiss()
                                // Completion is handed to VmDownInfo instead of a direct callback,
                                // so any install step and the UI notice stay with that object.
                                downInfo.onDownloadComplete()
                            }

                            override fun onFailure(failureMessage: String) {
                                downloadView?.dismiss()
                                callError("downloadStreamCallback")
                            }

                            override fun onReady(total: Long) {
                                downloadView = DownloadView(activity!!)
                                downloadView!!.setIcon(downInfo.logoPic)
                                downloadView!!.setTitle(downInfo.productName)
                                downloadView!!.show()
                            }
                        })
                    }
                } catch (exception: java.lang.Exception) {
                    exception.printStackTrace()
                    callError("downloadStreamCallback")
                }
            }
        }
        /**
         * 获取评论需要的信息
         */
        @JvmStatic
        fun getCommentInfo() {
            getHandler().post {
                try {
                    if (AppStatusHolder.getInstance().status.isLogin()) {
                        if (StringUtils.isEmpty(AppInfoData.cityName)) {
                            ApiService.getInstance().checkCity()
                                .subscribe(object : BaseObserver<VmCheckCity>(null) {
                                    override fun onFailure(e: ApiException?) {
                                        callBackInfo()
                                    }

                                    override fun onSuccess(vmCheckCity: VmCheckCity?) {
                                        // The city is URL-encoded before being cached, so later
                                        // calls send the encoded form straight from AppInfoData;
                                        // for example, a space becomes '+'.
                                        val city = URLEncoder.encode(vmCheckCity!!.city, "utf-8")
                                        AppInfoData.cityName = city
                                        callBackInfo(city)
                                    }
                                })
                        } else {
                            callBackInfo(AppInfoData.cityName)
                        }
                    } else {
                        callBackInfo()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    // 渠道判断
                    val params =
                        if ("oppo" == "clip")
                            JSON.toJSONString(ParamBuilder.create()?.putBasicParams()?.params)
                        else JSON.toJSONString(ParamBuilder.create()?.putFullParams()?.params)
                    Logger.log("try cache发送数据==$params")
                    callJsFunction("cocosInitCallback", params)
                }
                activity?.hideBackground()
            }
        }

        @JvmStatic
        fun callBackInfo(city: String = "") {
            val builder: ParamBuilder
            // 渠道判断
            if ("oppo" == "clip") {
                builder = ParamBuilder.create()!!
                builder.putBasicParams()
            } else {
                builder = ParamBuilder.create()!!
                builder.putFullParams()
            }
            builder.put("blackBox", "default")
            builder.put("cityName", city)
            val params = JSON.toJSONString(builder.params)
            Logger.log("发送数据==$params")
            callJsFunction("cocosInitCallback", params)
        }

        /**
         * 登出
         */
        @JvmStatic
        fun logoutApp() {
            // Checked and posted the same way as reLoginDialog.
            if (activity == null || activity!!.isDestroyed) return
            getHandler().post { activity?.logout() }
        }

        /**
         * Lazily creates the shared main-looper handler, so entry points can post even if
         * initPlugin never ran.
         */
        private fun getHandler(): Handler {
            if (handler == null) handler = Handler(Looper.getMainLooper())
            return handler!!
        }

        @JvmStatic
        fun networkInfo() {
            Logger.log("【JSFunction】==", "networkInfo=")
            getHandler().post {
                var success = 1
                try {
                    val connectivityManager = activity?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    val info = connectivityManager.activeNetworkInfo
                    if (info == null || !info.isAvailable) {
                        success = 0
                    }
                } catch (exception: Exception) {
                    exception.printStackTrace()
                }
                callJsFunction("networkCallback", success.toString())
            }
        }

        @JvmStatic
        fun openCashList(json: String) {
            if (activity == null) return
            getHandler().post {
                Logger.log("【JSFunction】==", "openCashList=$json")
                CashResultActivity.start(activity!!, json)
            }
        }
        /**
         * 设置为非新用户
         */
        @JvmStatic
        fun setNoNewUser() {
            // Only the first call while the user is marked new clears the flag and runs
            // afterUserGuide; repeated calls change nothing.
            getHandler().post {
                Logger.log("【JSFunction】==", "设置不是新用户")
                if (UserData.isNewUser) {
                    UserData.isNewUser = false
                    activity?.afterUserGuide()
                }
            }
        }
        /**
         * 进入系统设置界面
         */
        @JvmStatic
        fun callPhoneNetSetting() {
            // Opens the general system settings screen by action name; no callback is sent in
            // either case.
            getHandler().post {
                val intent = Intent("android.settings.SETTINGS")
                activity?.startActivity(intent)
            }
        }

        /**
         * 判断apk是否安装
         */
        @JvmStatic
        fun checkAppInstalled(json: String) {
            if (activity == null) return
            getHandler().post {
                Logger.log("【JSFunction】==", "判断包名是否安装=$json")
                try {
                    val packageNames = JSON.parseObject(json).getString("pkgNames")
                    if (!StringUtils.isNotEmpty(packageNames)) {
                        callError("checkAppInstalledCallback")
                        return@post
                    }
                    val packages = GsonUtil.getGson().fromJson<List<String>>(packageNames,
                        object : TypeToken<ArrayList<String>>() {}.type)
                    val builder = ParamBuilder.create()
                    for (packageName in packages) {
                        builder!!.put(packageName, if (AppUtil.isInstalled(packageName)) "1" else "0")
                    }
                    callJsFunction("checkAppInstalledCallback", JSON.toJSONString(builder!!.params))
                } catch (exception: Exception) {
                    exception.printStackTrace()
                    callError("checkAppInstalledCallback")
                }
            }
        }
    }
}
