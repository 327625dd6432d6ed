package com.android.base.util

import android.util.Log

/**
 * 日志：所有参数以空格连接成一条消息。
 */
object Logger {
    private const val TAG = "Logger"

    private fun message(args: Array<out Any?>): String {
        return args.joinToString(" ")
    }

    fun log(vararg args: Any?) {
        Log.d(TAG, message(args))
    }

    fun d(vararg args: Any?) {
        Log.d(TAG, message(args))
    }

    fun i(vararg args: Any?) {
        Log.i(TAG, message(args))
    }

    fun e(vararg args: Any?) {
        Log.e(TAG, message(args))
    }
}
