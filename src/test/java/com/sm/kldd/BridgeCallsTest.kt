/*
 * Robolectric tests that drive the app through JSFunction's static calls and read back the scripts
 * that Cocos2dxJavascriptJavaBridge records. Each test starts from start(): a freshly launched
 * AppActivity, logged in through the login page and on the main page, with the recorded scripts
 * cleared. Checks find the latest cc.NativeUtils call of a callback name, turn its quoted argument
 * back into the string the script receives, and usually parse it as JSON. Side effects are read
 * from the clipboard, started intents, toasts, visible window texts and the reports the backend
 * has received.
 */
package com.sm.kldd

import android.Manifest
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.ConnectivityManager
import android.net.Uri
import android.util.Base64
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.coohua.adsdkgroup.AdSdk
import com.sm.kldd.bus.function.helper.AgreementLinks
import com.sm.kldd.bus.page.BrowserManorActvity
import com.sm.kldd.config.AppInfoData
import com.sm.kldd.config.BusConfData
import com.sm.kldd.config.LocalSpData
import com.sm.kldd.config.UserData
import com.sm.kldd.core.app.status.AppStatusHolder
import com.sm.kldd.stub.backend.BackendStub
import com.sun.net.httpserver.HttpServer
import org.cocos2dx.javascript.AppActivity
import org.cocos2dx.javascript.bridge.JSFunction
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLEncoder
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** Job 7: the bridge's static calls, made as the engine makes them, and the scripts they send back. */
@RunWith(RobolectricTestRunner::class)
class BridgeCallsTest {
    private lateinit var activity: AppActivity

    /** A consented user, logged in through the login page, on the main page; the script log emptied. */
    @Before
    fun start() {
        // Resets stored user, city and login state so the launch always reaches the login page,
        // whatever an earlier test left behind.
        LocalSpData.isFirstOpen = false
        UserData.clearUserData()
        AppInfoData.resetCityName()
        AppStatusHolder.global().status.setLogin(false)
        activity = AppRun.launch().get()
        assertTrue(AppRun.until(10000) { AppRun.page(activity) == "登录页" })
        // Ticks the agreement box before tapping login. The page checks compare the nav
        // destinations' labels and wait up to 10 s each.
        activity.findViewById<CheckBox>(R.id.cbAgreement).isChecked = true
        activity.findViewById<View>(R.id.ivLogin).performClick()
        assertTrue(AppRun.until(10000) { AppRun.page(activity) == "主页" })
        // Scripts sent while launching and logging in are dropped, so result() only sees what the
        // test's own calls send.
        Cocos2dxJavascriptJavaBridge.clearScripts()
    }

    @Test
    fun getCommentInfoSendsTheFullParameterSetWithTheCity() {
        // With these coordinates the city is expected to be 上海市, URL-encoded both in the
        // parameters and in AppInfoData.cityName.
        AppInfoData.lat = 31.23
        AppInfoData.lon = 121.47
        JSFunction.getCommentInfo()
        val params = result("cocosInitCallback")
        val city = URLEncoder.encode("上海市", "utf-8")
        assertEquals(city, params["cityName"])
        assertEquals(city, AppInfoData.cityName)
        assertEquals("default", params["blackBox"])
        assertEquals(UserData.userId, params["userId"])
        assertEquals(UserData.accessKey, params["accessKey"])
        assertTrue(params.keys.toString(), params.keys.containsAll(listOf("deviceId", "model", "userAgent", "gps", "isRecord")))
        // The same call also hides the launch background over the game.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.launchBackground).visibility)
        // a first login: new until the game's guide ends
        assertEquals("1", params.getString("isNewUser"))
        Cocos2dxJavascriptJavaBridge.clearScripts()
        // Asks for the parameter set again. After clearing, the only cocosInitCallback is the new
        // one, which says 0.
        JSFunction.setNoNewUser()
        assertEquals("0", result("cocosInitCallback").getString("isNewUser"))
    }

    @Test
    fun showVideoAdCallsBackSuccessWithEcpmErrorOrSkip() {
        // Counts the backend's reports first, so drop() leaves only the one this ad sends:
        // REWARD_VIDEO::sign: followed by the same ecpm as the callback.
        val reports = BackendStub.reports().size
        JSFunction.showVideoAD("""{"posName":"sign","toastObject":{"content":"看完视频领奖励"}}""")
        val success = result("showVideoAdCallback")
        assertEquals("success", success["result"])
        assertTrue(success.getString("ecpm").toInt() > 0)
        assertEquals(listOf("REWARD_VIDEO::sign:" + success.getString("ecpm")), BackendStub.reports().drop(reports))
        // The toastObject content is shown in the tv_info view of a custom toast layout.
        assertEquals("看完视频领奖励", ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.tv_info).text.toString())
        for ((outcome, expected) in listOf(AdSdk.Outcome.FAIL to "error", AdSdk.Outcome.SKIP to "skip")) {
            // 1200 ms is past the one-second window, so each outcome's call is not dropped.
            // setNextOutcome makes the next ad fail or be skipped.
            AppRun.run(1200) // the bridge drops an ad call within a second of the last one
            Cocos2dxJavascriptJavaBridge.clearScripts()
            AdSdk.getInstance().setNextOutcome(outcome)
            JSFunction.showVideoAD("""{"posName":"sign"}""")
            assertEquals(expected, result("showVideoAdCallback")["result"])
        }
    }

    @Test
    fun openNativeViewOpensThePageAndCallsBack() {
        // Each scheme is answered with success. privacy opens the browser page with the privacy
        // url, invite_friend shows a popup containing 你的邀请人, and invite_page moves the nav host to
        // 邀请页面.
        JSFunction.openNativeView("""{"url":"ne://privacy"}""")
        assertEquals("success", result("openNativeViewCallback")["result"])
        val browser = shadowOf(activity).nextStartedActivity
        assertEquals(BrowserManorActvity::class.java.name, browser.component!!.className)
        assertEquals(AgreementLinks.getPrivacyUrl(), browser.getStringExtra("url"))

        Cocos2dxJavascriptJavaBridge.clearScripts()
        JSFunction.openNativeView("""{"url":"ne://invite_friend"}""")
        assertEquals("success", result("openNativeViewCallback")["result"])
        assertTrue(AppRun.texts().toString(), AppRun.texts().contains("你的邀请人"))

        Cocos2dxJavascriptJavaBridge.clearScripts()
        JSFunction.openNativeView("""{"url":"ne://invite_page"}""")
        assertEquals("success", result("openNativeViewCallback")["result"])
        assertTrue(AppRun.until { AppRun.page(activity) == "邀请页面" })

        // kefu and the QQ group from the backend's config: the group's intent, or its number copied without a key
        JSFunction.openNativeView("""{"url":"ne://go_kefu"}""")
        // The kefu and QQ calls are given looper time before the started intent is read.
        AppRun.run(300)
        assertEquals(BusConfData.kfUrl, shadowOf(activity).nextStartedActivity.getStringExtra("url"))
        assertTrue(BusConfData.kfUrl.startsWith("https://"))
        JSFunction.openNativeView("""{"url":"ne://joinQQGroup"}""")
        AppRun.run(300)
        // %3D is the URL-encoded =, so the group intent's data ends with k= followed by the
        // backend's key.
        assertTrue(shadowOf(activity).nextStartedActivity.data.toString().endsWith("k%3D" + BusConfData.qqAndroidKey))
        // With the key emptied, the QQ number from the config is copied to the clipboard instead.
        BusConfData.qqAndroidKey = ""
        JSFunction.openNativeView("""{"url":"ne://joinQQGroup"}""")
        AppRun.run(300)
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(BusConfData.qq, clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertTrue(BusConfData.qq.isNotEmpty())
    }

    @Test
    fun copyCheckRsaAndNetworkAnswerTheScript() {
        JSFunction.copyText("""{"content":"ABC123"}""")
        assertEquals("success", result("copyTextCallBack")["result"])
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("ABC123", clipboard.primaryClip!!.getItemAt(0).text.toString())
        Cocos2dxJavascriptJavaBridge.clearScripts()
        // An empty content gets no callback at all; 300 ms of looper time show that none arrived.
        JSFunction.copyText("""{"content":""}""")
        AppRun.run(300)
        assertNull(script("copyTextCallBack"))

        // Only com.example.chat is installed in the shadow package manager, so the map answers 1
        // for it and 0 for the other name. Empty pkgNames are answered with error.
        shadowOf(activity.packageManager).installPackage(PackageInfo().apply { packageName = "com.example.chat" })
        JSFunction.checkAppInstalled("""{"pkgNames":"[\"com.example.chat\",\"com.example.none\"]"}""")
        val installed = result("checkAppInstalledCallback")
        assertEquals("1", installed["com.example.chat"])
        assertEquals("0", installed["com.example.none"])
        Cocos2dxJavascriptJavaBridge.clearScripts()
        JSFunction.checkAppInstalled("""{"pkgNames":""}""")
        assertEquals("error", result("checkAppInstalledCallback")["result"])

        // one 512-bit block for short data, one more past its 53 bytes; URL-safe Base64 without wraps
        for ((data, size) in listOf("hello" to 64, "x".repeat(60) to 128)) {
            Cocos2dxJavascriptJavaBridge.clearScripts()
            JSFunction.Rsa("""{"data":"$data"}""")
            val encrypted = payload(awaitScript("RsaCallback"))
            // URL-safe Base64 uses - and _ instead of + and /, so no +, / or line break may
            // appear.
            assertFalse(encrypted, encrypted.contains(Regex("[+/\\n]")))
            // Each block holds up to 53 bytes of data and encrypts to 64 bytes. hello's 5 bytes
            // give one block (64); the 60 x's give 53 + 7, two blocks (128).
            assertEquals(size, Base64.decode(encrypted, Base64.URL_SAFE).size)
        }

        JSFunction.networkInfo()
        assertEquals("1", payload(awaitScript("networkCallback")))
        Cocos2dxJavascriptJavaBridge.clearScripts()
        // With no active network, the same call answers 0 instead of 1.
        shadowOf(activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        JSFunction.networkInfo()
        assertEquals("0", payload(awaitScript("networkCallback")))
    }

    @Test
    fun downloadStreamShowsProgressReportsAndCallsBackAfterInstall() {
        val gate = CountDownLatch(1)
        // A local server bound to port 0 on the loopback address gets a free port and serves the
        // files the download calls fetch.
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        // cut off halfway: the declared length is never reached
        server.createContext("/cut.apk") { exchange ->
            exchange.sendResponseHeaders(200, 2000)
            // Sends half of the declared 2000 bytes and closes, so the download ends short and
            // must fail.
            exchange.responseBody.write(ByteArray(1000))
            exchange.close()
        }
        server.createContext("/game.apk") { exchange ->
            exchange.sendResponseHeaders(200, 2000)
            exchange.responseBody.use {
                it.write(ByteArray(1000)); it.flush()
                // After the first 1000 of 2000 bytes the response waits on the gate, which holds
                // the download at 50% until the test counts it down.
                gate.await(10, TimeUnit.SECONDS)
                it.write(ByteArray(1000))
            }
        }
        server.start()
        try {
            // The call's data field is itself a JSON string inside the outer JSON, carrying the
            // download url, the package name and the product name.
            fun download(path: String) = JSFunction.downloadStream(JSON.toJSONString(mapOf("taskId" to "7", "data" to JSON.toJSONString(
                mapOf("download" to "http://localhost:${server.address.port}/$path", "productBagName" to "com.example.game", "productName" to "小游戏")))))
            download("game.apk")
            // The download view shows the product name and 50% while the response is held.
            assertTrue(AppRun.texts().toString(), AppRun.until { AppRun.texts().containsAll(listOf("小游戏", "50%")) })
            gate.countDown()
            // Once the rest arrives, the view goes away and an install intent for the apk is
            // started.
            assertTrue(AppRun.until { !AppRun.texts().contains("小游戏") })
            val install = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, install.action)
            assertEquals("application/vnd.android.package-archive", install.type)
            assertEquals("game.apk", install.data!!.lastPathSegment)
            assertTrue(BackendStub.reports().toString(), BackendStub.reports().contains("INNER_DRAINAGE:com.example.game"))
            // No callback is sent until the package shows up as installed. The PACKAGE_ADDED
            // broadcast for com.example.game brings the success.
            assertNull(script("downloadStreamCallback"))
            activity.sendBroadcast(Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")))
            assertEquals("success", result("downloadStreamCallback")["result"])

            Cocos2dxJavascriptJavaBridge.clearScripts()
            // No context matches missing.apk, so the request fails and the call answers error.
            download("missing.apk")
            assertEquals("error", result("downloadStreamCallback")["result"])
            Cocos2dxJavascriptJavaBridge.clearScripts()
            download("cut.apk")
            assertEquals("error", result("downloadStreamCallback")["result"])
            // A failed download also takes its view away.
            assertFalse(AppRun.texts().contains("小游戏"))
        } finally {
            // Stopping with delay 0 closes the server at once, including when an assertion has
            // failed.
            server.stop(0)
        }
    }

    @Test
    fun logoutAndReLoginShowTheirPopups() {
        // Opens the re-login popup. Its button clears the login state and opens the login page, as
        // the callback in AppActivity.reLogin does.
        JSFunction.reLoginDialog()
        AppRun.run(300)
        assertTrue(AppRun.texts().toString(), AppRun.texts().contains("登录已过期，请重新登录！"))
        AppRun.click("重新登录")
        assertTrue(AppRun.until { AppRun.page(activity) == "登录页" })

        // logged in again, the user logs out
        AppStatusHolder.global().status.setLogin(true)
        UserData.nickName = "老用户"
        UserData.photoUrl = "http://localhost/head.png"
        val key = UserData.accessKey
        JSFunction.logoutApp()
        AppRun.run(300)
        assertTrue(AppRun.texts().toString(), AppRun.texts().contains("确定要退出登录吗？"))
        AppRun.click("退出登录")
        // Confirming logout empties the key and the photo, replaces the nickname and finishes the
        // activity.
        assertEquals("", UserData.accessKey)
        assertEquals("", UserData.photoUrl)
        assertFalse(UserData.nickName == "老用户")
        assertTrue(activity.isFinishing)
        // the next start's registration hands this device its key back: still logged out
        UserData.accessKey = key
        assertFalse(AppStatusHolder.global().status.isLogin())
    }

    @Test
    fun calendarCallsAnswerWhetherTheCalendarMayBeUsed() {
        // AppRun.launch granted every requested permission, so adding the reminder answers true.
        JSFunction.addEventCalendar("""{"id":10057,"title":"签到提醒"}""")
        assertEquals("true", payload(awaitScript("canUseCanlendar")))
        JSFunction.removeEventCalendar()
        AppRun.run(300)
        assertEquals("签到提醒已关闭", ShadowToast.getTextOfLatestToast())

        Cocos2dxJavascriptJavaBridge.clearScripts()
        // Robolectric shows no permission dialog, so the test delivers the result itself and
        // refuses only WRITE_CALENDAR (-1 is a denial, 0 a grant). One refusal makes the whole
        // request count as refused, so the answer is false.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_CALENDAR)
        JSFunction.addEventCalendar("""{"id":10057}""")
        AppRun.run(300)
        val request = shadowOf(activity).lastRequestedPermission
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            request.requestedPermissions.map { if (it == Manifest.permission.WRITE_CALENDAR) -1 else 0 }.toIntArray())
        assertEquals("false", payload(awaitScript("canUseCanlendar")))
    }

    companion object {
        /**
         * Takes the latest call of that callback, so an older call still among the recorded
         * scripts is not read when a newer one exists.
         */
        fun script(name: String): String? =
            Cocos2dxJavascriptJavaBridge.getScripts().lastOrNull { it.startsWith("cc.NativeUtils.$name('") }

        fun awaitScript(name: String): String {
            AppRun.until { script(name) != null }
            // Polls the looper for up to 5 s, then fails with a list of every recorded script.
            return script(name) ?: throw AssertionError("no $name in ${Cocos2dxJavascriptJavaBridge.getScripts()}")
        }

        /** The string the script receives: the argument of the call, its JS escapes undone. */
        fun payload(script: String): String {
            // Keeps what lies between the opening (' and the closing ').
            val body = script.substringAfter("('").removeSuffix("')")
            val out = StringBuilder()
            var i = 0
            while (i < body.length) {
                if (body[i] != '\\') { out.append(body[i++]); continue }
                when (val c = body[i + 1]) {
                    'n' -> out.append('\n')
                    'r' -> out.append('\r')
                    'u' -> { out.append(body.substring(i + 2, i + 6).toInt(16).toChar()); i += 4 }
                    else -> out.append(c)
                }
                i += 2
            }
            return out.toString()
        }

        /**
         * Parses the payload as a JSON object, so its fields are read with [] or getString.
         */
        fun result(name: String): JSONObject = JSON.parseObject(payload(awaitScript(name)))
    }
}
