/*
 * Converts any Throwable through ExceptionConverter into an ApiException, logs it with the current
 * thread name, then gives it to the caller's error callback.
 */
package com.sm.kldd.sys.net

import com.android.base.util.Logger
import com.android.base.net.exception.ApiException
import com.android.base.net.exception.ExceptionConverter

/**
 * 网络请求异常交给调用方的回调处理
 */
internal fun apiFlowErrorCallback(  t: Throwable,    error: (ApiException) -> Unit )
{

    val apiThrowable =    ExceptionConverter.convert(t)
    //t 与 e，不是平等的。 e里的错误码，才是值得相信的，不管是解析过的，还是自定义的
    Logger.log("[网络报错flow2】==="+apiThrowable+"=="+Thread.currentThread().name)
    error.let {
        it.invoke(apiThrowable)
    }

}
