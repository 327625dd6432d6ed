/*
 * Turns an ApiException into a user-facing reaction. A 401 posts OTHER_DEVICE_LOGIN. SSL, parse,
 * unknown and network errors show a toast and post the HTTP timeout event. A timeout posts the
 * event without a toast. It returns true for these recognized codes, and false after showing the
 * exception's own message for any other code.
 */
package com.sm.kldd.bus.net.remote.base

import com.android.base.net.exception.ApiException
import com.android.base.net.exception.ExceptionConverter
import com.android.base.utils.ToastUtil
import com.sm.kldd.bus.function.helper.EventBusHelper

fun handleApiException(e: ApiException?): Boolean {
    // e must not be null, because !! throws a NullPointerException before any case is checked.
    return when (e!!.code) {
        401 -> {
            EventBusHelper.post("OTHER_DEVICE_LOGIN")
            true
        }
        ExceptionConverter.SSL_ERROR,
        ExceptionConverter.PARSE_ERROR -> {
            ToastUtil.show("网络错误，请稍后重试")
            EventBusHelper.postHttpTimeout()
            true
        }
        ExceptionConverter.UNKNOWN -> {
            ToastUtil.show("获取数据失败，请稍后再试")
            EventBusHelper.postHttpTimeout()
            true
        }
        ExceptionConverter.NETWORK_ERROR -> {
            ToastUtil.show("当前网络不可用，请检查网络连接")
            EventBusHelper.postHttpTimeout()
            true
        }
        ExceptionConverter.TIMEOUT -> {
            EventBusHelper.postHttpTimeout()
            true
        }
        else -> {
            ToastUtil.show(e.displayMessage)
            false
        }
    }
}
