// Stand-in for the PrivacySentry runtime's switch (an obfuscated class): the guard on
// privacy-sensitive calls that PrivacyProxyCall consults. a() turns it on unless the user has
// agreed, i() turns it off, k() lifts it for good once the user has agreed, e() tells whether that
// happened.
package com.yl.lib.sentry.hook

object b {

    class State {
        @Volatile
        internal var guarded = false

        /**
         * True while sensitive calls are blocked.
         */
        fun n(): Boolean {
            return guarded
        }
    }

    private val state = State()

    @Volatile
    private var released = false

    @JvmStatic
    fun a() {
        state.guarded = !released
    }

    @JvmStatic
    fun c(): State? {
        return state
    }

    @JvmStatic
    fun e(): Boolean {
        return released
    }

    @JvmStatic
    fun i() {
        state.guarded = false
    }

    @JvmStatic
    fun k() {
        released = true
        state.guarded = false
    }
}
