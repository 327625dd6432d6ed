/*
 * Posts plain string events on the default greenrobot EventBus, so subscribers must match these
 * exact strings. register and unregister check isRegistered first, which makes repeated calls
 * no-ops. postExchange appends its argument: type "gold" gives "openExchange#gold", and null gives
 * "openExchange#null".
 */
package com.sm.kldd.bus.function.helper

import org.greenrobot.eventbus.EventBus

object EventBusHelper {

    fun postRestrictChange() {
        post("RESTRICT_CHANGE")
    }

    fun postHttpTimeout() {
        post("http_time_out")
    }

    fun postLoginSuccess() {
        post("LOGIN_SUCCESS")
    }

    fun postExchange(type: String?) {
        post("openExchange#" + type)
    }

    fun postOpenLucky() {
        post("openLucky")
    }

    fun postOpenMe() {
        post("openMe")
    }

    fun post(what: String?) {
        EventBus.getDefault().post(what)
    }

    fun register(subscriber: Any?) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber)
        }
    }

    fun unregister(subscriber: Any?) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber)
        }
    }
}
