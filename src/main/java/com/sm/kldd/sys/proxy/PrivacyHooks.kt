/*
 * Gives named entry points to calls on b; two are conditional, on the app status being enabled or
 * on b.e() returning false.
 */
package com.sm.kldd.sys.proxy

import com.sm.kldd.core.app.status.AppStatusHolder
import com.yl.lib.sentry.hook.b

object PrivacyHooks {
    fun start() {
        b.a()
    }

    fun isHookActive(): Boolean {
        val state = b.c()
        return state?.n() == true
    }

    fun startIfAllowed() {
        if (AppStatusHolder.getInstance().getState().isEnabled()) {
            b.i()
        }
    }

    fun restoreIfStopped() {
        if (!b.e()) {
            b.k()
        }
    }
}
