/*
 * Holds one buffered channel, created on first use and shared by every caller of getChannel;
 * senders suspend once 102,400 events are waiting.
 */
package com.android.base.bus.channel

import kotlinx.coroutines.channels.Channel

internal object ChannelHolder {
    private var channel: Channel<Event<Any?>> = Channel(ChannelConfig.CAPACITY)

    fun getChannel(): Channel<Event<Any?>> {
        return channel
    }
}
