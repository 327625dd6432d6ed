package com.sm.kldd.core.ui

/**
 * The app-wide loading indicator. Nothing in this app shows one, so hiding it has nothing to do.
 */
object LoadingHelper {

    fun hideLoading() {
    }
}
