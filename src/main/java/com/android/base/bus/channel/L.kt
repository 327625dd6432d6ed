package com.android.base.bus.channel

import com.android.base.util.Logger
import kotlinx.coroutines.CoroutineExceptionHandler

internal object L {
    /**
     * Logs a failure of a channel coroutine instead of letting it crash the app.
     */
    val exceptionHandler = CoroutineExceptionHandler { context, throwable ->
        Logger.e("ChannelScope", context, throwable)
    }
}
