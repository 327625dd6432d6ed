// Stand-in for the Baidu location SDK's client. This host has no positioning source (no GPS, cell
// or Wi-Fi scan, no Baidu service), so every request ends as the SDK ends one without a usable
// basis: a BDLocation with locType 62, Double.MIN_VALUE coordinates and no address, delivered to
// the registered listeners on the main thread. start() makes one request, or one every scan span
// (if 1000 ms or more) until stop().
package com.baidu.location

import android.content.Context
import android.os.Handler
import android.os.Looper

class LocationClient(private val context: Context) {

    private val handler = Handler(Looper.getMainLooper())
    private val listeners = ArrayList<BDAbstractLocationListener>()
    private var option = LocationClientOption()
    private var started = false

    private val request = object : Runnable {
        override fun run() {
            if (!started) {
                return
            }
            val location = BDLocation(Double.MIN_VALUE, Double.MIN_VALUE, TYPE_NO_BASIS, null)
            for (listener in ArrayList(listeners)) {
                listener.onReceiveLocation(location)
            }
            if (started && option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan.toLong())
            } else {
                started = false
            }
        }
    }

    fun registerLocationListener(listener: BDAbstractLocationListener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun setLocOption(option: LocationClientOption) {
        this.option = option
    }

    fun start() {
        if (started) {
            return
        }
        started = true
        handler.post(request)
    }

    fun stop() {
        started = false
        handler.removeCallbacks(request)
    }

    companion object {
        /**
         * The SDK's result code for "no valid positioning basis".
         */
        const val TYPE_NO_BASIS = 62
    }
}
