package com.android.base.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.android.base.application.BaseApp

object ClipboardUtil {

    /**
     * Puts the text on the system clipboard as plain text; null copies "".
     */
    fun copy(text: String?) {
        val manager = BaseApp.instance().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        manager.setPrimaryClip(ClipData.newPlainText("text", text ?: ""))
    }
}
