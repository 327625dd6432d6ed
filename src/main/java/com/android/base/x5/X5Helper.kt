package com.android.base.x5

import android.app.Application

/**
 * Web kernel setup. The Tencent X5 kernel is not served here, so the app keeps the system WebView:
 * there is no kernel to download or install, and init has nothing to do.
 */
object X5Helper {

    fun init(app: Application, preload: Boolean) {
    }
}
