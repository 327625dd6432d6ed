package com.android.base.x5

import android.app.Application
import android.os.Handler
import android.os.Looper
import android.webkit.WebSettings
import com.android.base.util.Logger

/**
 * Web kernel setup. The Tencent X5 kernel is not served here, so the app keeps the system WebView:
 * there is no kernel to download or install, and init only warms the system WebView up.
 */
object X5Helper {

    /**
     * With preload, the system WebView provider is loaded once on the main thread (by reading its
     * default user agent), so the first page does not pay for it.
     */
    fun init(app: Application, preload: Boolean) {
        if (!preload) {
            return
        }
        Handler(Looper.getMainLooper()).post {
            try {
                WebSettings.getDefaultUserAgent(app)
            } catch (e: Throwable) {
                Logger.e("X5Helper", "system WebView unavailable", e)
            }
        }
    }
}
