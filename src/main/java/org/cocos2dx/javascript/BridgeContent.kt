/*
 * Collects the string names shared with the Cocos JavaScript side: callback function names, JSON
 * payload keys and values, and the NC name for opening a Cocos page. A name passed to
 * Plugin.callJsFunction becomes cc.NativeUtils.name('text'), so it must match a function on that
 * JS object.
 */
package org.cocos2dx.javascript

object BridgeContent {

    object NC {
        const val OPEN_COCOSPAGE = "openCocosPage"
    }


    /**
     * Prefix for script calls; joined with onHomePage it gives cc.NativeUtils.onHomePage.
     */
    const val COCOS_NATIVE = "cc" + ".NativeUtils.";


    const val ONHOMEPAGE = "onHomePage";//主页展示时调用home
    const val HOMEBACK = "homeBack";
    const val SHOWVIDEOADCALLBACK = "showVideoAdCallback";//显示激励回调
    const val SHOWTOAST = "showToast";//显示吐司
    const val SHOWTOASTOBJECT = "showToastObject";//显示吐司 包含更多优惠文字
    const val COCOSINITCALLBACK = "cocosInitCallback";//初始化回调
    const val WITHDRAWREPORT = "withdrawReport";//请求上报
    const val OPENNATIVEVIEWCALLBACK = "openNativeViewCallback";//打开页面回调
    const val SHAREWECHARTCALLBACK = "shareWeChartCallback";//分享回调
    const val WECHARTLOGINCALLBACK = "wechartLoginCallback";//微信登录回调
    const val COSFAILDATA = "cosFailData";//报错日志上传回调
    const val SHOWADIMAGECALLBACK = "showAdImageCallback";//显示图片回调
    const val VIBRATE = "vibrate";//震动
    const val COPYTEXTCALLBACK = "copyTextCallBack";//复制文字
    const val FULLSCREENADSCALLBACK = "fullScreenAdsCallBack";//各种插屏黑屏
    const val SCREENADSCALLBACK = "screenAdsCallBack";//小插屏黑块


    /**
     * Payload keys and values. Plugin writes the result key with success, error or skip as
     * literals of the same text, so changing a value here does not change what Plugin sends.
     */
    object ResultCallBack {
        const val RESULT = "result";

        const val INSTALLED_CALLBACK = "checkAppInstalledCallback";
        const val BLACK_BOX = "blackBox"
        const val SUCESS = "success";
        const val ERROR = "error";
        const val ACCESSKEY = "accessKey";
        const val SKIP = "skip";//跳过
        const val ECPM = "ecpm";
        const val CITYNAME = "cityName";
        const val ONKEYBACKCALLBACK = "onKeyBackCallback";
        const val BANNER_CALLBACK = "showBannerCallback"
        const val TDBLACKBOXCALLBACK = "tdBlackBoxCallback"
        const val DOWN_APP_CALLBACK = "downloadStreamCallback"
        const val NETWORKCALLBACK = "networkCallback"
        const val OPEN_WITHDRAW = "openGameWithdraw"
        const val OPEN_INCOM_DES = "openIncomeDesPage"
        const val OPEN_INVITE_WITHDRAW = "openGameCashout"
        const val INVITE_FRIEND_BACK = "inviteFriendCallback"

        const val SCREENCLOSE = "screen_close";//小插屏关闭
        const val FULLSCREENCLOSE = "full_screen_close";//大插屏关闭

    }


}
