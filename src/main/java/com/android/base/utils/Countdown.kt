package com.android.base.utils

/**
 * Remaining milliseconds as whole seconds, rounded, e.g. 15600 gives "16s".
 */
fun Long.formatCountdown(): String {
    return "${(this + 500) / 1000}s"
}
