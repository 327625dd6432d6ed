package com.android.base.net.exception

import com.google.gson.JsonParseException
import com.google.gson.stream.MalformedJsonException
import retrofit2.HttpException
import java.io.IOException
import java.net.SocketTimeoutException
import javax.net.ssl.SSLException

/**
 * Turns any failure of a request into an ApiException. Server (ApiException) and HTTP codes are
 * kept; local failures get the codes the error handlers know:
 * 1000 unknown, 1001 unreadable data, 1002 no network, 1003 certificate, 1004 timeout.
 */
object ExceptionConverter {
    const val UNKNOWN = 1000
    const val PARSE_ERROR = 1001
    const val NETWORK_ERROR = 1002
    const val SSL_ERROR = 1003
    const val TIMEOUT = 1004

    fun convert(throwable: Throwable): ApiException {
        return when (throwable) {
            is ApiException -> throwable
            is HttpException -> ApiException(throwable.code(), throwable.message())
            is JsonParseException, is MalformedJsonException, is com.alibaba.fastjson.JSONException, is org.json.JSONException,
            is android.net.ParseException -> ApiException(PARSE_ERROR, "数据解析错误")
            is SocketTimeoutException -> ApiException(TIMEOUT, "网络连接超时")
            is SSLException -> ApiException(SSL_ERROR, "证书验证失败")
            is IOException -> ApiException(NETWORK_ERROR, "网络连接失败")
            else -> ApiException(UNKNOWN, "未知错误")
        }
    }
}
