// Stand-in for the WeChat sign-in: there is no WeChat app on the JVM, so the "authorization" answers
// on the main thread with a code made from this device's id and the time, as the WeChat app would
// answer with an auth code for this device.
package com.sm.kldd.stub.wechat

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.provider.Settings

object WechatAuth {

    fun authorize(context: Context, callback: (code: String) -> Unit) {
        val device = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: context.packageName
        val code = "wx_" + Integer.toHexString((device + System.currentTimeMillis()).hashCode())
        Handler(Looper.getMainLooper()).post { callback(code) }
    }
}
