// Stand-in for the OAID library (Android_CN_OAID). The OAID comes from a phone maker's identifier
// service; this host has none, so getOAID reports an error, as the library does on a device
// without a supported service. The app then keeps its stored OAID and reports an empty one.
package com.github.gzuliyujiang.oaid

import android.content.Context

object DeviceID {

    @JvmStatic
    fun getOAID(context: Context, getter: IGetter) {
        getter.onOAIDGetError(UnsupportedOperationException("No OAID provider on this device"))
    }
}
