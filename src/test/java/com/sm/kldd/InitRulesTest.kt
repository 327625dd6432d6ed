/*
 * Pins the start-up rules through OfflineInit and ConfigContext. The Recorder turns each
 * InitListener callback into a label, so the order of callbacks can be compared as plain strings.
 * The tests cover where goMainOrLogin and registerOrRequestConfig send the user, given UserData,
 * the splash count in LocalSpData and the channel. They also check how parseConfigSwitch reads a
 * nested version and channel map, how the user id comes from the access key, and which init helper
 * ConfigContext picks for each channel and debug setting. All of this state lives in shared
 * singletons, so each step first sets the values it relies on.
 */
package com.sm.kldd

import com.alibaba.fastjson.JSON
import com.android.base.application.AppStrategy
import com.sm.kldd.bus.net.remote.model.VmMj
import com.sm.kldd.bus.page.initialize.ConfigContext
import com.sm.kldd.bus.page.initialize.InitListener
import com.sm.kldd.bus.page.initialize.OfflineInit
import com.sm.kldd.config.AppInfoData
import com.sm.kldd.config.LocalSpData
import com.sm.kldd.config.UserData
import io.reactivex.disposables.CompositeDisposable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The rules job 1 rests on: where AInit sends the user, the tf switch, the user id, the channel's flow. */
@RunWith(RobolectricTestRunner::class)
class InitRulesTest {

    /**
     * Each label names the destination the assertions expect rather than the callback itself:
     * onPrepare is "main", onStatus "permission", onComplete "hint", onPermission "login" and
     * onHint "ad".
     */
    private class Recorder : InitListener {
        val calls = ArrayList<String>()
        override fun onPrepare() { calls.add("main") }
        override fun onStatus(vmMj: VmMj?) { calls.add("permission") }
        override fun onComplete() { calls.add("hint") }
        override fun onPermission(registered: Boolean) { calls.add("login") }
        override fun onHint(registered: Boolean) { calls.add("ad") }
    }

    @Test
    fun afterConfigTheUserGoesToLoginMainOrTheSplashAd() {
        AppRun.backend()
        LocalSpData.isFirstOpen = true
        LocalSpData.checkState = true
        AppInfoData.channel = "klddother"
        UserData.clearUserData()
        val recorder = Recorder()
        val init = OfflineInit()
        // Attaching with first open and checkState set reports onComplete once, which is the lone
        // "hint" asserted next.
        init.attachView(recorder, CompositeDisposable())
        assertEquals(listOf("hint"), recorder.calls)

        recorder.calls.clear()
        init.goMainOrLogin(true)
        UserData.wxCode = "code"
        UserData.userId = "7"
        init.goMainOrLogin(false)
        UserData.wxCode = ""
        // Only an existing user id with no pending wx code reaches main.
        init.goMainOrLogin(false)
        UserData.userId = ""
        init.goMainOrLogin(false)
        // just registered, pending wx code, existing user, no user id
        assertEquals(listOf("login", "login", "main", "login"), recorder.calls)

        // start clears the record, runs registerOrRequestConfig, waits until a callback arrives
        // within a 10000 bound and returns the labels joined.
        fun start(): String {
            recorder.calls.clear()
            init.registerOrRequestConfig()
            AppRun.until(10000) { recorder.calls.isNotEmpty() }
            return recorder.calls.joinToString()
        }
        UserData.clearUserData()
        LocalSpData.showSplashTimes = 5
        assertEquals("login", start()) // registered now: no ad whatever the count
        // Registering raised the splash count from 5 to 6, so the count grows even when no ad
        // shows.
        assertEquals(6, LocalSpData.showSplashTimes)
        LocalSpData.showSplashTimes = 0
        assertEquals("main", start()) // count below the config's isShowAd (1)
        // The start before raised the count, so the same setup now ends at the ad.
        assertEquals("ad", start())
        AppInfoData.channel = "klddoppo"
        LocalSpData.checkState = false
        assertEquals("main", start()) // restricted channel: never the ad
    }

    @Test
    fun configSwitchAndUserIdFromTheAccessKey() {
        AppInfoData.oldChannel = "klddoppo"
        val init = OfflineInit()
        // The helper passes null straight through and otherwise parses the JSON text before
        // calling parseConfigSwitch.
        fun switch(json: String?) = init.parseConfigSwitch(json?.let { JSON.parseObject(it) })
        assertFalse(switch(null))
        // Under key "1", a plain version entry set to true turns the switch on.
        assertTrue(switch("""{"1":{"1.0.6":true}}"""))
        assertFalse(switch("""{"2":{"1.0.6":true}}"""))
        // A "1.0.6c" entry naming the old channel as true wins over the plain version's false.
        assertTrue(switch("""{"1":{"1.0.6c":{"klddoppo":true},"1.0.6":false}}"""))
        // When the "1.0.6c" entry lacks the old channel, the result is false even though the plain
        // version is true.
        assertFalse(switch("""{"1":{"1.0.6c":{"klddvivo":true},"1.0.6":true}}"""))
        // A version value that is not a boolean gives false.
        assertFalse(switch("""{"1":{"1.0.6":"maybe"}}"""))

        // The user id is the part between the underscores, so "kldd_123_9f" gives "123".
        UserData.setAccessKeyAndParseUserId("kldd_123_9f")
        assertEquals("kldd_123_9f", UserData.accessKey)
        assertEquals("123", UserData.userId)
        // An empty key replaces the stored access key but keeps the earlier user id.
        UserData.setAccessKeyAndParseUserId("")
        assertEquals("", UserData.accessKey)
        assertEquals("123", UserData.userId)
    }

    @Test
    fun theChannelChoosesTheStartFlow() {
        fun flow(channel: String): String {
            AppInfoData.channel = channel
            // initHelper is private and read by reflection, and its class's simple name identifies
            // the flow.
            val field = ConfigContext::class.java.getDeclaredField("initHelper").apply { isAccessible = true }
            return field.get(ConfigContext())!!.javaClass.simpleName
        }
        assertEquals("HXInit", flow("klddhuawei"))
        assertEquals("HXInit", flow("klddxiaomi"))
        assertEquals("ChannelInit", flow("klddoppo"))
        assertEquals("ChannelInit", flow("ks_01"))
        assertEquals("TtfbzyInit", flow("klddttfbzy"))
        assertEquals("OfflineInit", flow("klddother"))
        // isDebug is forced on by reflection, and the finally block turns it off again for later
        // tests.
        val debug = AppStrategy::class.java.getDeclaredField("isDebug").apply { isAccessible = true }
        debug.set(AppStrategy.instance(), true)
        try {
            assertEquals("SilentInit", flow("klddhuawei"))
        } finally {
            debug.set(AppStrategy.instance(), false)
        }
    }
}
