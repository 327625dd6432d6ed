// Stand-in for PrivacySentry's call record and cache (an obfuscated class): nothing is recorded or
// cached here, so PrivacyProxyCall reads each value from the system.
package com.yl.lib.sentry.hook.f

object c_2 {

    @JvmStatic
    fun a(key: String, method: String, value: String, blocked: Boolean, fromCache: Boolean) {
    }

    @JvmStatic
    fun b(key: String, method: String) {
    }

    @JvmStatic
    fun b(key: String, method: String, value: String?, blocked: Boolean, fromCache: Boolean) {
    }

    @JvmStatic
    fun c(defaultValue: String, key: String): String {
        return defaultValue
    }

    @JvmStatic
    fun d(key: String): Boolean {
        return false
    }

    @JvmStatic
    fun e(value: String, key: String) {
    }
}
