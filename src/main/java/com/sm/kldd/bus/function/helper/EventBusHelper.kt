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

    fun register(obj: Any?) {
        if (!EventBus.getDefault().isRegistered(obj)) {
            EventBus.getDefault().register(obj)
        }
    }

    fun unregister(obj: Any?) {
        if (EventBus.getDefault().isRegistered(obj)) {
            EventBus.getDefault().unregister(obj)
        }
    }
}
