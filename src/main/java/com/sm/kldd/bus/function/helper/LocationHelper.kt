/*
 * Singleton wrapper around the Baidu LocationClient that asks for one low-power fix with address
 * data and hands the result to registered callbacks. start builds a fresh client, registers the
 * inner listener and configures it. On success the listener stores the companion coordinates and
 * the address, stops the client, copies the coordinates into AppInfoData and then calls every
 * callback. A callback that returns true is removed. After a failure, callbacks get the last
 * stored coordinates (initially 0.0) with the error flag set.
 */
package com.sm.kldd.bus.function.helper

import com.android.base.application.BaseApp
import com.android.base.util.Logger
import com.baidu.location.Address
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.sm.kldd.config.AppInfoData

/**
 * 百度定位 SDK 封装
 *
 */
class LocationHelper {

    /**
     * This is non-null only between start and stop; configureClient relies on start having just
     * assigned it.
     */
    private var locationClient: LocationClient? = null

    var address: Address? = null
        private set

    // 定位失败
    private var locationFailed = false

    private val listeners: MutableList<LocationCallback>

    private val locationListener = LocationListener()

    private constructor() {
        listeners = ArrayList()
    }

    private fun configureClient() {
        val option = LocationClientOption()
        //设置定位模式为低功耗
        option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving)
        //设置需要地址信息
        option.setIsNeedAddress(true)
        //设置返回经纬度坐标类型
        option.setCoorType("bd09ll")
        //设置发起定位请求的间隔，0 代表单次定位
        option.setScanSpan(0)
        //设置是否使用gps
        option.setOpenGps(true)
        //设置是否当gps有效时按照1S/1次频率输出GPS结果
        option.setLocationNotify(true)
        //定位SDK内部是一个service，并放到了独立进程。
        //设置是否在stop的时候杀死这个进程
        option.setIgnoreKillProcess(false)
        //设置是否收集Crash信息
        option.SetIgnoreCacheException(true)
        //首次启动定位时，会先判断当前WiFi是否超出有效期，若超出有效期，会先重新扫描WiFi，然后定位
        option.setWifiCacheTimeOut(5 * 60 * 1000)
        //设置是否需要过滤GPS仿真结果
        option.setEnableSimulateGps(false)
        // This must run after start has created the client, because the force unwrap throws
        // otherwise.
        locationClient!!.setLocOption(option)
    }

    fun addListener(callback: LocationCallback?) {
        if (callback != null) {
            // Null and already-present callbacks are ignored, so each callback gets at most one
            // call per received location.
            if (!listeners.contains(callback)) {
                listeners.add(callback)
            }
        }
    }

    /**
     * Each call replaces locationClient with a new client. SDK exceptions are printed and
     * swallowed, and this is returned either way so calls can be chained.
     */
    fun start(): LocationHelper {
        try {
            locationClient = LocationClient(BaseApp.instance())
            locationClient!!.registerLocationListener(locationListener)
            configureClient()
            locationClient!!.start()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return this
    }

    fun clearListeners() {
        try {
            listeners.clear()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * The client is dropped after stopping, so a new start is needed for another fix. The listener
     * calls this after each successful fix.
     */
    fun stop() {
        if (locationClient != null) {
            locationClient!!.stop()
            locationClient = null
        }
    }

    interface LocationCallback {
        /**
         * @param latitude        纬度
         * @param longitude       经度
         * @param isLocationError 是否定位错误
         * @return 是否要移除此回调
         */
        fun onLocation(latitude: Double, longitude: Double, isLocationError: Boolean): Boolean
    }

    inner class LocationListener : BDAbstractLocationListener() {

        override fun onReceiveLocation(bdLocation: BDLocation) {
            val lat = bdLocation.latitude//获取纬度信息
            val lon = bdLocation.longitude//获取经度信息
            val loctype = bdLocation.locType//返回码
            // A latitude equal to Double.MIN_VALUE counts as a failed fix; the stored coordinates
            // and address are then left unchanged.
            if (lat == java.lang.Double.MIN_VALUE) {
                //定位失败
                locationFailed = true
                Logger.e("定位失败, 错误码:", loctype)
            } else {
                latitude = lat
                longitude = lon
                address = bdLocation.address
                locationFailed = false

                // This only runs on success, so after a failure the client keeps running.
                stop()

                Logger.d(
                    "##== lbs baidu ",
                    latitude,
                    longitude,
                    loctype,
                    address?.adcode,
                    address?.province,
                    address?.city,
                    address?.district,
                    address?.street,
                    "listeners: ",
                    listeners
                )
            }

            AppInfoData.apply {
                this.lat = latitude
                this.lon = longitude
            }
            // Walking the list backwards lets a callback be removed without skipping others. With
            // three callbacks, removing the one at index 2 leaves indices 1 and 0 still valid.
            var i = listeners.size - 1
            while (i >= 0) {
                val callback = listeners[i]
                val cancelObserving = callback.onLocation(
                        latitude, longitude,
                    locationFailed || loctype == 62 || latitude == 0.0 && longitude == 0.0
                )
                if (cancelObserving) {
                    listeners.remove(callback)
                }
                i--
            }
        }
    }

    companion object {

        /**
         * These companion values are written only by the listener and are readable by anyone. They
         * persist across fixes.
         */
        var latitude = 0.0
            private set
        var longitude = 0.0
            private set

        /**
         * This is resolved once when the companion initialises, from SingletonHolder's single
         * instance.
         */
        val instance: LocationHelper = SingletonHolder.instance
    }

    private object SingletonHolder {
        var instance : LocationHelper = LocationHelper()
    }

}
