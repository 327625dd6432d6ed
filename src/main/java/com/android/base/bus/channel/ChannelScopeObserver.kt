/*
 * Cancels the attached scope when the observed lifecycle reaches targetEvent; both fields must be
 * set before the observer is registered, and a null targetEvent never cancels.
 */
package com.android.base.bus.channel

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.cancel

internal class ChannelScopeObserver : LifecycleEventObserver {

    var targetEvent: Lifecycle.Event? = null
    var scope: ChannelScope? = null

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (targetEvent == event) {
            scope!!.cancel()
        }
    }
}
