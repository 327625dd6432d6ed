/*
 * Each instance gets its own scope from L.exceptionHandler, so each can be cancelled
 * independently.
 */
package com.android.base.bus.channel

import kotlinx.coroutines.CoroutineScope

internal open class ChannelScope : CoroutineScope by CoroutineScope(L.exceptionHandler)
