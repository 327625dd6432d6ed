package com.android.base.callback

/**
 * 无参回调
 */
fun interface Callback {
    fun call()
}
