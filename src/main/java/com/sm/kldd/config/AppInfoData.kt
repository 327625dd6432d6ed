/*
 * Holds device, channel and location values as properties delegated to mmkv helpers under the
 * "AppInfoData" name, each under its own string key, so reads and writes go through those
 * delegates.
 */
package com.sm.kldd.config

import com.sm.kldd.sys.mmkv.MMKVData

object AppInfoData : MMKVData("AppInfoData") {

    var lat: Double by mmkvDouble("lat")
    var lon: Double by mmkvDouble("lon")

    var deviceId: String by mmkvString("deviceId")
    var channel: String by mmkvString("channel")
    var oldChannel: String by mmkvString("oldChannel")
    var androidId: String by mmkvString("androidId")
    var mac: String by mmkvString("mac")
    var tfCheck: Boolean by mmkvBoolean("tfCheck")
    var locked: Boolean by mmkvBoolean("locked")
    var ocpc: Boolean by mmkvBoolean("ocpc")


    var oaid: String by mmkvString("oaid")
    var cityName: String by mmkvString("cityName")


    fun resetCityName() {
        AppInfoData.cityName = ""
    }

    /**
     * Puts latitude first, then longitude, with a comma and no space. For example, lat 30.5 and
     * lon 120.1 give "30.5,120.1".
     */
    fun getLatLon() = "$lat,$lon"

    /**
     * Puts each stored value on its own labelled line, for logging.
     */
    override fun toString(): String {
        return "AppInfoData:" +
                "\nlat:$lat" +
                "\nlon:$lon" +
                "\ndeviceId:$deviceId" +
                "\nchannel:$channel" +
                "\noldChannel:$oldChannel" +
                "\nandroidId:$androidId" +
                "\nmac:$mac" +
                "\ntfCheck:$tfCheck" +
                "\nlocked:$locked" +
                "\noaid:$oaid" +
                "\nocpc:$ocpc" +
                "\ncityName:$cityName"
    }
}
