/*
 * Holds the buffer size, 100 × 1024 = 102,400 events, for the shared channel.
 */
package com.android.base.bus.channel

class ChannelConfig {
    companion object {
        // Channel 可存储消息数量
        internal const val CAPACITY = 100 * 1024
    }

}
