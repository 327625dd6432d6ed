package com.sm.kldd.sys.channel

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.android.base.bus.channel.ChannelHolder
import com.android.base.bus.channel.ChannelScope
import com.android.base.bus.channel.ChannelScopeObserver
import com.android.base.bus.channel.Event
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Puts the event named key on the process-wide channel.
 */
fun sendEvent(key: String) {
    ChannelScope().launch {
        ChannelHolder.getChannel().send(Event(null, key))
    }
}

/**
 * Takes events from the channel on the main thread until this owner is destroyed and hands those
 * named in keys to block, with the event's Bundle if it carries one.
 */
fun LifecycleOwner.observeEvents(keys: Array<String>, block: (String, Bundle?) -> Unit) {
    val scope = ChannelScope()
    val observer = ChannelScopeObserver()
    observer.scope = scope
    observer.targetEvent = Lifecycle.Event.ON_DESTROY
    lifecycle.addObserver(observer)
    scope.launch(Dispatchers.Main) {
        for (event in ChannelHolder.getChannel()) {
            val tag = event.getTag()
            if (tag != null && tag in keys) {
                block(tag, event.getValue() as? Bundle)
            }
        }
    }
}
