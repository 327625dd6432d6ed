// Stand-in for PrivacySentry's call cache and log (an obfuscated class): values read through
// PrivacyProxyCall are kept in memory per key, so a sensitive id is read from the system only once,
// and while the hooks run (b.a()/b.i()) every sensitive call is logged.
package com.yl.lib.sentry.hook.f

import android.util.Log
import com.yl.lib.sentry.hook.b
import java.util.concurrent.ConcurrentHashMap

object c_2 {

    private const val TAG = "PrivacySentry"

    private val cache = ConcurrentHashMap<String, String>()

    /**
     * Logs a call together with the value it gave.
     */
    @JvmStatic
    fun a(key: String, method: String, value: String, blocked: Boolean, fromCache: Boolean) {
        log(key, method, value, blocked, fromCache)
    }

    @JvmStatic
    fun b(key: String, method: String) {
        log(key, method, null, false, false)
    }

    @JvmStatic
    fun b(key: String, method: String, value: String?, blocked: Boolean, fromCache: Boolean) {
        log(key, method, value, blocked, fromCache)
    }

    /**
     * The cached value for key, or defaultValue when there is none.
     */
    @JvmStatic
    fun c(defaultValue: String, key: String): String {
        return cache[key] ?: defaultValue
    }

    @JvmStatic
    fun d(key: String): Boolean {
        return cache.containsKey(key)
    }

    @JvmStatic
    fun e(value: String, key: String) {
        cache[key] = value
    }

    private fun log(key: String, method: String, value: String?, blocked: Boolean, fromCache: Boolean) {
        if (!b.isStarted()) {
            return
        }
        Log.i(TAG, "$method key=$key" + (if (value != null) " value=$value" else "") +
                (if (blocked) " (blocked)" else "") + (if (fromCache) " (cached)" else ""))
    }
}
