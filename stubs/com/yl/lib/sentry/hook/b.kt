// Stand-in for the PrivacySentry runtime's switch (an obfuscated class). It keeps the state of the
// guard on privacy-sensitive calls that PrivacyProxyCall consults: a() starts the hooks with the
// guard on (such calls then give empty or stored values), i() starts them with calls allowed,
// k() lifts the guard for good once the user has agreed to the privacy terms, e() tells whether
// that happened. While the hooks run, f.c_2 records each sensitive call.
package com.yl.lib.sentry.hook

object b {

    class State {
        @Volatile
        internal var started = false

        @Volatile
        internal var guarded = false

        @Volatile
        internal var released = false

        /**
         * True while sensitive calls are blocked.
         */
        fun n(): Boolean {
            return guarded
        }
    }

    private val state = State()

    /**
     * Starts the hooks; the guard goes on unless the user has already agreed.
     */
    @JvmStatic
    fun a() {
        state.started = true
        state.guarded = !state.released
    }

    @JvmStatic
    fun c(): State? {
        return state
    }

    @JvmStatic
    fun e(): Boolean {
        return state.released
    }

    /**
     * Starts the hooks with sensitive calls allowed; they are still recorded.
     */
    @JvmStatic
    fun i() {
        state.started = true
        state.guarded = false
    }

    @JvmStatic
    fun k() {
        state.released = true
        state.guarded = false
    }

    internal fun isStarted(): Boolean {
        return state.started
    }
}
