package com.sm.kldd.common.ad.listener

/**
 * Hears the splash ad of AdLoader: shown, and closed after it was shown.
 */
interface AdListener {
    fun onShow()

    fun onClose()
}
