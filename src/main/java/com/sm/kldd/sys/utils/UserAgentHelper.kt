/*
 * Caches the WebView default user agent string, reading it from a WebView built on the main
 * thread.
 */
package com.sm.kldd.sys.utils

import android.annotation.SuppressLint
import android.webkit.WebView
import com.android.base.application.BaseApp
import com.android.base.utils.StringUtils
import com.android.base.util.ThreadUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * 用户代理辅助
 */
object UserAgentHelper {


    private var userAgent = ""

    @SuppressLint("CheckResult")
    fun getUserAgent(): String {
        if (StringUtils.isEmpty(userAgent)) {
            // WebView must be created on the main thread. From any other thread the load is posted
            // there, and this call returns the cached value, which stays empty until that load has
            // run.
            if (ThreadUtil.isMainThread()) {
                userAgent = WebView(BaseApp.instance()).settings.userAgentString
            } else {
                Observable.just(1).observeOn(AndroidSchedulers.mainThread())
                    .subscribe { integer -> loadUserAgent(integer) }
            }
        }
        return userAgent
    }

    private fun loadUserAgent(integer: Int) {
        // 获取 UserAgent
        userAgent = WebView(BaseApp.instance()).settings.userAgentString
    }
}
