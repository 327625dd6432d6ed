package com.android.base.helper.download.listener

import java.io.File

/**
 * Hears one download, on the main thread: onReady with the total size (-1 when unknown), then
 * onLoading with the bytes so far, and at the end onSuccess with the file or onFailure.
 */
interface DownloadListener {
    fun onReady(total: Long)

    fun onLoading(current: Long, total: Long)

    fun onSuccess(file: File)

    fun onFailure(failureMessage: String)
}
