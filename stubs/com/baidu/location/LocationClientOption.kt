// Stand-in for the Baidu location SDK's request options; LocationClient uses the scan span
// (0 = one request, otherwise the repeat interval in ms).
package com.baidu.location

class LocationClientOption {

    enum class LocationMode {
        Battery_Saving
    }

    var locationMode: LocationMode = LocationMode.Battery_Saving
        private set
    var isNeedAddress = false
        private set
    var coorType = "gcj02"
        private set
    var scanSpan = 0
        private set
    var isOpenGps = false
        private set
    var isLocationNotify = false
        private set
    var isIgnoreKillProcess = true
        private set
    var isIgnoreCacheException = true
        private set
    var wifiCacheTimeOut = 0
        private set
    var isEnableSimulateGps = false
        private set

    fun setLocationMode(mode: LocationMode) {
        locationMode = mode
    }

    fun setIsNeedAddress(need: Boolean) {
        isNeedAddress = need
    }

    fun setCoorType(type: String) {
        coorType = type
    }

    fun setScanSpan(span: Int) {
        scanSpan = span
    }

    fun setOpenGps(open: Boolean) {
        isOpenGps = open
    }

    fun setLocationNotify(notify: Boolean) {
        isLocationNotify = notify
    }

    fun setIgnoreKillProcess(ignore: Boolean) {
        isIgnoreKillProcess = ignore
    }

    fun SetIgnoreCacheException(ignore: Boolean) {
        isIgnoreCacheException = ignore
    }

    fun setWifiCacheTimeOut(timeOut: Int) {
        wifiCacheTimeOut = timeOut
    }

    fun setEnableSimulateGps(enable: Boolean) {
        isEnableSimulateGps = enable
    }
}
