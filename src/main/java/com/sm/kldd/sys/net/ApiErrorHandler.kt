/*
 * Maps an ApiException's code to an app event, a toast, or both, and reports whether the code was
 * one of the mapped ones. Callers pass canShowError; when it is false the method only prints the
 * stack trace and returns true, with no event or toast.
 */
package com.sm.kldd.sys.net

import com.android.base.utils.ToastUtil
import com.android.base.net.exception.ApiException
import com.android.base.net.exception.ExceptionConverter
import com.sm.kldd.sys.channel.sendEvent
import java.io.PrintWriter
import java.io.StringWriter

object ApiErrorHandler {

    /**
     * 将异常堆栈写入字符串
     *
     * @param e
     */
    private fun logException(e: ApiException) {
        try {
            val sw = StringWriter()
            val pw = PrintWriter(sw)
            e.printStackTrace(pw)
            pw.flush()

            pw.close()

        } catch (e2: Exception) {
            // Failures while writing the trace are caught here, so this step never makes
            // handleApiException throw.
            e2.printStackTrace()
        }

    }

    /**
     * 按错误码发送事件或提示，canShowError为false时不提示
     *
     * @param apiException
     * @return 错误码是否已被处理
     */
    fun handleApiException(apiException: ApiException,canShowError:Boolean): Boolean {
        apiException.printStackTrace()
        logException(apiException)
        // A suppressed error counts as handled, so callers cannot tell it apart from one that sent
        // an event.
        if (!canShowError) return true
        var handled = false
        // 401 is matched as a literal code next to ExceptionConverter's constants; for example
        // TIMEOUT sends event_time_out, shows no toast and returns true.
        when (apiException.getCode()) {
            ExceptionConverter.UNKNOWN -> {
                sendEvent("event_http_no_net");
                handled = true
            }
            // Parse and SSL errors send the same event as UNKNOWN and also show a toast.
            ExceptionConverter.PARSE_ERROR, ExceptionConverter.SSL_ERROR -> {
                sendEvent("event_http_no_net");
                handled = true
                ToastUtil.show("网络错误，请稍后重试～")
            }
            ExceptionConverter.NETWORK_ERROR -> {
                ToastUtil.show("当前网络不可用，请检查网络连接")
                handled = true
            }
            ExceptionConverter.TIMEOUT -> {
                sendEvent("event_time_out");
                handled = true
            }
            401->{
                sendEvent("event_401");
                handled = true
            }
            else -> {
                // Any unmapped code shows the exception's own display message and returns false.
                ToastUtil.show(apiException.getDisplayMessage())
                handled = false
            }
        }

        return handled

    }
}
