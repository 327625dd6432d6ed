package com.sm.kldd.bus.function.helper

import android.app.Activity
import android.os.Build
import android.os.Bundle
import com.android.base.utils.StringUtils
import com.sm.kldd.bus.page.BrowserManorActvity
import com.sm.kldd.bus.pop.NDialog
import org.cocos2dx.javascript.AppActivity
import java.io.UnsupportedEncodingException
import java.net.URLDecoder

object SchemeRouter {

    fun handleSchema(activity: Activity?, schema: String, readTask: Boolean): Boolean {
        if (StringUtils.isEmpty(schema) || activity == null) {
            return false;
        }

        val params = hashMapOf<String,String>()
        var scheme = parseSchema(schema, params)
        var handleSuccess = true

        when (scheme) {

            "ne://tab_me", "ne://profile" -> {//个人中心
                EventBusHelper.postOpenMe()
            }
            "ne://go-home" -> {// 返回首页
                // The exchange event is posted only when type is present and non-empty.
                AppActivity.start(activity)
                var type = params["type"]
                if (type != null && StringUtils.isNotEmpty(type)) {
                    EventBusHelper.postExchange(type)
                }
            }
            "ne://new-user-bag" -> {
                // 新人红包
            }
            "ne://open-web" -> { //打开webview
                // A missing url makes the whole call return false. The value was already decoded
                // in parseParam and is decoded again here, so "%2520" becomes "%20" and then a
                // space.
                val strUrl = params["url"] ?: return false
                var decodeUrl = URLDecoder.decode(strUrl)
                val encodeUrl = encodeUrl(decodeUrl)
                BrowserManorActvity.openWebPage(activity, encodeUrl)
            }
            "ne://open-web-no-actionbar" -> {
                // The no-action-bar page is always opened with insert set to false.
                val insert = false
                val strUrl = params["url"] ?: return false
                var decodeUrl = URLDecoder.decode(strUrl)
                val encodeUrl = encodeUrl(decodeUrl)
                BrowserManorActvity.openWebPageNoActionBar(activity, encodeUrl, insert)
            }
            "ne://my-calculature" -> { //我的预估
            }
            "ne://tab_task" -> { //赚钱Tab
            }
            "ne://tab_lucky" -> { //乐园Tab
                activity.finish();
                EventBusHelper.postOpenLucky();
            }
            "ne://check_app_task" -> { //检测应用安装
                // A missing or non-numeric taskId returns false; otherwise this branch ends
                // without further action.
                val taskId = params["taskId"]?.toIntOrNull() ?: return false
            }
            "ne://openBonus" -> { //出现奖励页
            }
            "ne://invite-code" -> {
                // 邀请码
                NDialog.showInsertInviteCode(activity, null);
            }
            "ne://openImproveInstall" -> {
            }
            "ne://battery_task" -> {
                // 电池优化
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    // This only runs when SDK_INT is above M.
                    BatteryOptimizationHelper.requestIgnoreBatteryOptimizations(activity);
                }
            }
            "ne://reward_video" -> {
            }
            "ne://login" -> {
            }
            "ne://open60sTasks" -> {
                // 60秒赚钱
                val url = params["url"]
            }
            "ne://read_task" -> {
                val url = params["url"]
                val inner = params["inner"]
                val time = params["time"]
                val taskId = params["taskId"]
                val gold = params["gold"]
                val type = params["type"]
                var skip = params["skip"]
                // taskId, inner, time and url must all be present and non-empty. gold, type and
                // skip are optional at this point.
                if (taskId == null
                        || taskId.isEmpty()
                        || inner == null
                        || inner.isEmpty()
                        || time == null
                        || time.isEmpty()
                        || url == null
                        || url.isEmpty()
                ) {
                    return false
                }
                var decodedUrl = url
                try {
                    // On an UnsupportedEncodingException the undecoded url is kept.
                    decodedUrl = URLDecoder.decode(decodedUrl, "UTF-8")
                } catch (e: UnsupportedEncodingException) {
                    e.printStackTrace()
                }
                if ("1" == inner)
                {
                    // skip defaults to 0 when empty. Non-numeric skip, time or taskId values throw
                    // NumberFormatException from toInt.
                    var sk = 0;
                    if (StringUtils.isNotEmpty(skip)) {
                        sk = skip!!.toInt();
                    }
                    val bundle = Bundle()
                    bundle.putString("url", decodedUrl)
                    bundle.putInt("time", time.toInt())
                    bundle.putInt("taskId", taskId.toInt())
                    // A missing gold returns false from handleSchema at this point, even with
                    // inner equal to "1".
                    bundle.putInt("gold", gold?.toInt() ?: return false)
                    bundle.putString("rewardType", type)
                    bundle.putInt("skip", sk)
                } else if ("0" == inner)
                {
                }
            }
            "ne://novel-task" -> {
            }
            else -> handleSuccess = false

        }


        // This is false only when the scheme matched no branch.
        return handleSuccess;

    }

    /**
     * Everything before the first "?" is the scheme. Without a "?", the whole string is returned
     * and params stay untouched. Pairs are split on "&", and later duplicate keys overwrite
     * earlier ones.
     */
    fun parseSchema(schema: String, params: HashMap<String, String>): String {
        var scheme = schema;
        if (schema.contains("?")) {
            scheme = schema.substring(0, schema.indexOf("?"));
            val paramStr = schema.substring(schema.indexOf("?") + 1);
            if (paramStr.contains("&")) {
                val kvs = paramStr.split("&").toTypedArray()
                for (kv in kvs) {
                    parseParam(kv, params)
                }
            } else {
                parseParam(paramStr, params)
            }
        }
        return scheme
    }

    /**
     * 是否为 http/https 链接
     */
    fun isHttpUrl(strUrl: String?): Boolean {
        var flag = false
        if (StringUtils.isNotEmpty(strUrl)) {
            val lowCaseUrl = strUrl!!.lowercase()
            if (lowCaseUrl.startsWith("http://") || lowCaseUrl.startsWith("https://")) {
                flag = true
            }
        }

        return flag
    }

    private fun encodeUrl(url: String): String? {
        // Absolute http(s) links go to buildAgreementUrl, and anything else goes to
        // buildAgreementUrlWithBase.
        return if (isHttpUrl(url)) {
            AgreementLinks.buildAgreementUrl(url)
        } else AgreementLinks.buildAgreementUrlWithBase(url)
    }

    private fun parseParam(kv: String, params: HashMap<String, String>) {
        // The pair is split on every "=", so "a=b=c" keeps only "b". A pair with no "=" is
        // dropped.
        val split = kv.split("=").toTypedArray()
        try {
            if (split.size > 1) {
                params[(split[0])] = (URLDecoder.decode(split[1]))
            }

        } catch (e: Exception) {
            // If decoding throws, as for a lone "%" in "50%", any "%" not followed by two hex
            // digits becomes "%25". So "50%" becomes "50%25" and decodes to "50%". A second
            // failure is printed and the pair is dropped.
            e.printStackTrace()
            try {
                val value = split[1]
                val encodeValue = value.replace("%(?![0-9a-fA-F]{2})".toRegex(), "%25")
                params.put(split[0], URLDecoder.decode(encodeValue))
            } catch (e1: Exception) {
                e1.printStackTrace()
            }

        }

    }


}
