/*
 * Robolectric tests of two error paths. handleApiException posts String events on the default
 * EventBus and shows toasts, while ApiErrorHandler sends tagged events on the ChannelHolder
 * channel with an optional toast. Each check folds the handler's return value, the events seen and
 * the latest toast into one string, so a single assertEquals covers all three. BaseObserver and
 * BaseMViewModel are checked by feeding them exceptions and comparing the outcome with the
 * code-based cases.
 */
package com.sm.kldd

import android.os.Looper
import com.android.base.bus.channel.Event
import com.android.base.net.exception.ApiException
import com.google.gson.JsonParseException
import com.sm.kldd.api.service.ConfigApi
import com.sm.kldd.bus.net.remote.base.BaseObserver
import com.sm.kldd.bus.net.remote.base.handleApiException
import com.sm.kldd.config.UserData
import com.sm.kldd.sys.net.ApiErrorHandler
import com.sm.kldd.sys.net.BaseMViewModel
import io.reactivex.Observable
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.IOException
import java.net.SocketTimeoutException

/** Job 10: failed requests become ApiExceptions whose codes give their events and toasts. */
@RunWith(RobolectricTestRunner::class)
class ApiErrorTest {

    /**
     * Collects every String posted on the default EventBus while it is registered, in posting
     * order.
     */
    class Posted {
        val events = ArrayList<String>()
        @Subscribe fun on(event: String) { events.add(event) }
    }

    private val posted = Posted()

    /**
     * Registered only around each test, so events from other tests are not collected.
     */
    @Before fun register() = EventBus.getDefault().register(posted)
    @After fun unregister() = EventBus.getDefault().unregister(posted)

    /** Handled code, event posted and toast shown (null: none) by handleApiException. */
    private fun handled(code: Int, message: String = "服务器的话"): String {
        posted.events.clear()
        ShadowToast.reset()
        // The toast part reads null when no toast was shown, as in "true [OTHER_DEVICE_LOGIN]
        // null" for 401.
        val done = handleApiException(ApiException(code, message))
        return "$done ${posted.events} ${ShadowToast.getTextOfLatestToast()}"
    }

    @Test
    fun codesGiveTheirEventsAndToasts() {
        assertEquals("true [OTHER_DEVICE_LOGIN] null", handled(401))
        assertEquals("true [http_time_out] 获取数据失败，请稍后再试", handled(1000))
        assertEquals("true [http_time_out] 网络错误，请稍后重试", handled(1001))
        assertEquals("true [http_time_out] 当前网络不可用，请检查网络连接", handled(1002))
        assertEquals("true [http_time_out] null", handled(1004))
        // A code with no rule is left unhandled: the result is false, no event is posted, and the
        // server's message itself becomes the toast.
        assertEquals("false [] 邀请码无效", handled(4001, "邀请码无效"))
    }

    @Test
    fun observerFailuresGoThroughTheConverter() {
        fun failWith(error: Throwable): String {
            posted.events.clear()
            ShadowToast.reset()
            // Observable.error reports the failure during subscribe, so the events and the toast
            // can be read right after it returns.
            Observable.error<String>(error).subscribe(object : BaseObserver<String>(null) {
                override fun onSuccess(vm: String?) {}
            })
            return "${posted.events} ${ShadowToast.getTextOfLatestToast()}"
        }
        // Matching the first test, a timeout acts like code 1004, an IOException like 1002, a JSON
        // parse failure like 1001 and any other error like 1000.
        assertEquals("[http_time_out] null", failWith(SocketTimeoutException()))
        assertEquals("[http_time_out] 当前网络不可用，请检查网络连接", failWith(IOException()))
        assertEquals("[http_time_out] 网络错误，请稍后重试", failWith(JsonParseException("x")))
        assertEquals("[http_time_out] 获取数据失败，请稍后再试", failWith(IllegalStateException()))

        // the backend refuses an unknown access key with 401
        AppRun.backend()
        UserData.accessKey = "kldd_0_unknown"
        posted.events.clear()
        ConfigApi.getInstance().income().subscribe(object : BaseObserver<Any>(null) {
            override fun onSuccess(vm: Any?) {}
        })
        // The request runs on network threads, so the looper is driven for up to 10 s until the
        // 401 event arrives.
        assertTrue(AppRun.until(10000) { posted.events == listOf("OTHER_DEVICE_LOGIN") })
        // Clears the unknown key so later tests start without it.
        UserData.clearUserData()
    }

    @Test
    fun viewModelErrorsSendChannelEvents() {
        // a channel of this test's own (observers of earlier tests wait on the old one)
        val channel = Channel<Event<Any?>>(Channel.UNLIMITED)
        Class.forName("com.android.base.bus.channel.ChannelHolder").getDeclaredField("channel")
            .apply { isAccessible = true }.set(null, channel)
        // sendEvent sends from a background coroutine: wait up to 1 s for the first event
        fun events(): List<String?> = listOfNotNull(runBlocking { withTimeoutOrNull(1000) { channel.receive() } })
            .plus(generateSequence { channel.tryReceive().getOrNull() }).map { it.getTag() }
        fun handled(code: Int, show: Boolean = true): String {
            ShadowToast.reset()
            val done = ApiErrorHandler.handleApiException(ApiException(code, "服务器的话"), show)
            return "$done ${events()} ${ShadowToast.getTextOfLatestToast()}"
        }
        assertEquals("true [] null", handled(401, false))
        assertEquals("true [event_401] null", handled(401))
        assertEquals("true [event_http_no_net] null", handled(1000))
        // The channel path differs from the bus path: 1002 toasts without an event, and the 1001
        // text ends in a different character.
        assertEquals("true [event_http_no_net] 网络错误，请稍后重试～", handled(1001))
        assertEquals("true [] 当前网络不可用，请检查网络连接", handled(1002))
        assertEquals("true [event_time_out] null", handled(1004))
        assertEquals("false [] 服务器的话", handled(4001))

        // a view model's failed launch: the converted error is published and its event sent
        val model = BaseMViewModel()
        model.launchUI { throw SocketTimeoutException() }
        assertEquals(listOf("event_time_out"), events())
        // The SocketTimeoutException reaches the model's error as code 1004, the same code whose
        // event it sends.
        assertEquals(1004, model.error.value?.code)

        // a silent launch that fails after a showing one has started stays silent
        val gate = CompletableDeferred<Unit>()
        // The gate keeps this launch from failing until the showing launch below has started.
        // Idling the main looper then lets the failure finish.
        model.launchUI(false) { gate.await(); throw SocketTimeoutException() }
        model.launchUI { }
        gate.complete(Unit)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf<String?>(), events())
    }
}
