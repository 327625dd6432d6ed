package com.sm.kldd.bus.page.initialize

import com.android.base.util.Logger
import com.github.gzuliyujiang.oaid.IGetter

/**
 * Both outcomes yield a string: a null result and an error both give "". The callback runs before
 * the log line.
 */
internal class OaidListener(private val callback:(String)->Unit) : IGetter {
    override fun onOAIDGetComplete(result: String?) {
        val oaid = result ?: ""
        callback(oaid)
        Logger.d("【oaid】onOAIDGetComplete=$result")
    }

    override fun onOAIDGetError(error: Exception) {
        Logger.d("【oaid】onOAIDGetError=${error.localizedMessage}")
        callback("")
    }
}
