/*
 * Checks three rules under Robolectric. Plugin.callJsFunction must escape a value into a
 * single-quoted cc.NativeUtils script and send nothing once the host activity is destroyed.
 * ParamBuilder's full and basic sets must carry the right keys, with only the full set following
 * UserData and AppInfoData. ClickThrottle must let a click through only after a quiet second. Each
 * test advances the main looper with AppRun.run, so posted work has run before anything is
 * asserted.
 */
package com.sm.kldd

import com.sm.kldd.bus.function.helper.ParamBuilder
import com.sm.kldd.config.AppInfoData
import com.sm.kldd.config.UserData
import com.sm.kldd.sys.utils.ClickThrottle
import org.cocos2dx.javascript.bridge.Plugin
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The rules the bridge calls rest on: the script string escaping, the parameter sets, the click throttle. */
@RunWith(RobolectricTestRunner::class)
class BridgeRulesTest {

    @Test
    fun callbackValuesAreEscapedForTheSingleQuotedScriptAndDroppedWithoutActivity() {
        // The controller is kept so the second half of the test can destroy the activity it
        // launched.
        val controller = AppRun.launch()
        Cocos2dxJavascriptJavaBridge.clearScripts()
        // The value mixes a double quote, an apostrophe, a backslash, a newline, a carriage
        // return, a tab and U+2028/U+2029, and each of them has to survive inside a single-quoted
        // script.
        val value = "{\"a\":\"it's\"}\\\n\r\t\u2028\u2029"
        Plugin.callJsFunction("echo", value)
        AppRun.run(100)
        val script = Cocos2dxJavascriptJavaBridge.getScripts().single()
        assertEquals("""cc.NativeUtils.echo('{\"a\":\"it\'s\"}\\\n\r\u0009\u2028\u2029')""", script)
        assertEquals(value, BridgeCallsTest.payload(script))

        // Once the activity is destroyed, the call below leaves the script list empty.
        controller.pause().stop().destroy()
        Cocos2dxJavascriptJavaBridge.clearScripts()
        Plugin.callJsFunction("echo", "{}")
        AppRun.run(100)
        assertEquals(emptyList<String>(), Cocos2dxJavascriptJavaBridge.getScripts())
    }

    @Test
    fun fullParamsFollowTheUserWhileBasicParamsAreFixed() {
        // These are set before building so putFullParams can reflect them, and the finally block
        // puts the defaults back for other tests.
        UserData.isNewUser = true
        UserData.wxCode = "wx-code"
        AppInfoData.locked = true
        try {
            val full = ParamBuilder.create()!!.putFullParams().params!!
            val basic = ParamBuilder.create()!!.putBasicParams().params!!
            assertEquals(listOf("1", "1", "1"), listOf("isNewUser", "isAnonymous", "locked").map { full[it] })
            // The basic set reports isNewUser and locked as "0" even though both were just set
            // true.
            assertEquals(listOf("0", "1", "0", "0"), listOf("isNewUser", "isAnonymous", "isPassAndMarket", "locked").map { basic[it] })
            // The set difference pins exactly the five keys that only the full set adds.
            assertEquals(setOf("model", "userAgent", "cityName", "mac", "isRecord"), full.keys - basic.keys)
            // values go as strings, a null leaves its key out, and each builder starts empty
            assertEquals(mapOf("n" to "7"), ParamBuilder.create()!!.put("a", null).putInt("n", 7).params)
            assertTrue(ParamBuilder.create()!!.params!!.isEmpty())
        } finally {
            UserData.isNewUser = false
            UserData.wxCode = ""
            AppInfoData.locked = false
        }
    }

    @Test
    fun clickThrottleRunsAgainOnlyAfterAQuietSecond() {
        val throttle = ClickThrottle()
        var clicks = 0
        val callback = object : ClickThrottle.ClickCallback {
            override fun onClick() {
                clicks++
            }
        }
        throttle.click(callback)
        throttle.click(callback)
        AppRun.run(700)
        // This click comes 700 ms after the first one, still inside the quiet second.
        throttle.click(callback) // dropped, and the quiet second starts again
        AppRun.run(600)
        // Only 600 ms have passed since the dropped click restarted the wait, so this click is
        // dropped too.
        throttle.click(callback)
        assertEquals(1, clicks)
        // 1800 ms with no clicks is longer than the quiet second, so the next click runs.
        AppRun.run(1800)
        throttle.click(callback)
        assertEquals(2, clicks)
    }
}
