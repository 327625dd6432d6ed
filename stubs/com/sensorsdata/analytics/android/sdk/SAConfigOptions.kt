// Stand-in for the Sensors analytics SDK (its modules are not served): the start options, i.e. the
// server the events are sent to and whether sent events are logged.
package com.sensorsdata.analytics.android.sdk

class SAConfigOptions(val serverUrl: String) {
    var logEnabled = false
        private set

    fun enableLog(enable: Boolean): SAConfigOptions {
        logEnabled = enable
        return this
    }
}
