package com.android.base.io

import java.io.Closeable
import java.io.IOException

object IoUtils {

    /**
     * Closes the stream, ignoring null and any IOException from close.
     */
    fun closeQuietly(closeable: Closeable?) {
        try {
            closeable?.close()
        } catch (e: IOException) {
        }
    }
}
