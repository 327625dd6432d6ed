// Stand-in for the Baidu location SDK's request options; LocationClient uses the scan span
// (0 = one request, otherwise the repeat interval in ms). The other options change nothing here.
package com.baidu.location

class LocationClientOption {

    enum class LocationMode {
        Battery_Saving
    }

    var scanSpan = 0
        private set

    fun setLocationMode(mode: LocationMode) {
    }

    fun setIsNeedAddress(need: Boolean) {
    }

    fun setCoorType(type: String) {
    }

    fun setScanSpan(span: Int) {
        scanSpan = span
    }

    fun setOpenGps(open: Boolean) {
    }

    fun setLocationNotify(notify: Boolean) {
    }

    fun setIgnoreKillProcess(ignore: Boolean) {
    }

    fun SetIgnoreCacheException(ignore: Boolean) {
    }

    fun setWifiCacheTimeOut(timeOut: Int) {
    }

    fun setEnableSimulateGps(enable: Boolean) {
    }
}
