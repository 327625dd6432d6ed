/*
 * Converts any Throwable through ExceptionConverter, logs it with the current thread name, and
 * hands it to ApiErrorHandler with the canshowError flag.
 */
package com.sm.kldd.sys.net

import com.android.base.util.Logger
import com.android.base.net.exception.ExceptionConverter

/**
 * 网络请求异常的统一处理
 */
internal fun apiFlowError( t: Throwable, canshowError:Boolean)
{
    val apiThrowable =    ExceptionConverter.convert(t)
            //t 与 e，不是平等的。 e里的错误码，才是值得相信的，不管是解析过的，还是自定义的
    Logger.log("[网络报错flow】==="+apiThrowable+"=="+Thread.currentThread().name)

    ApiErrorHandler.handleApiException(apiThrowable,canshowError)


}
