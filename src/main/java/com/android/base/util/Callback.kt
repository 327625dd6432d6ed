package com.android.base.util

/**
 * 带一个结果的回调
 */
fun interface Callback<T> {
    fun back(t: T)
}
