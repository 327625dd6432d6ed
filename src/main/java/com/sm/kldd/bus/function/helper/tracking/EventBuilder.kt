/*
 * Collects the properties of one analytics event in a JSON object and passes them to the Sensors
 * Data SDK under the event name given to create. Callers chain the put methods and then call
 * track, which runs send(false) on a ThreadUtil worker, or call send directly. send does nothing
 * on a restricted channel. Otherwise it writes the standard user, device, battery, location and
 * product fields, then tracks the event. Because the defaults are written last, they replace any
 * caller property that has the same key.
 */
package com.sm.kldd.bus.function.helper.tracking

import com.android.base.application.strategy
import com.android.base.application.BaseApp
import com.android.base.broadcast.BatteryReceiver
import com.android.base.util.ThreadUtil
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.sm.kldd.config.AppInfoData
import com.sm.kldd.config.UserData
import com.sm.kldd.bus.function.helper.ChannelChecker
import org.json.JSONException
import org.json.JSONObject

class EventBuilder private constructor(private val eventName: String) {
    private val props: JSONObject = JSONObject()
    /**
     * Called only from send, after the caller's puts, so these values win over caller properties
     * with the same keys.
     */
    private fun fillDefaults(): EventBuilder {
        try {
            props.put("userId", UserData.userId)
            props.put("channel", AppInfoData.oldChannel)
            props.put("imei", AppInfoData.deviceId)
            props.put("is_charging", BatteryReceiver.isCharging)
            props.put("battery_level", BatteryReceiver.batteryLevel)
            props.put("is_anonymity", if (UserData.hasWxCode()) 1 else 0)
            // area 2 means no location is known
            if (AppInfoData.lat == 0.0 && AppInfoData.lon == 0.0) {
                props.put("area", 2)
            } else {
                // With a known location, area is 1 for restricted users and 0 for everyone else.
                props.put("area", if (UserData.isRestricted) 1 else 0)
            }
            props.put("lat", AppInfoData.lat)
            props.put("lon", AppInfoData.lon)
            props.put("product", strategy().product())
            props.put("oaid", AppInfoData.oaid)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return this
    }

    fun putInt(key: String?, value: Int): EventBuilder {
        try {
            props.put(key, value)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return this
    }

    fun putLong(key: String?, value: Long): EventBuilder {
        try {
            props.put(key, value)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return this
    }

    /**
     * JSONObject.put removes the key when the value is null instead of storing a null.
     */
    fun putObject(key: String?, value: Any?): EventBuilder {
        try {
            props.put(key, value)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return this
    }

    /**
     * A null value removes the key rather than storing it, so a null argument leaves the property
     * out of the event.
     */
    fun putString(key: String?, value: String?): EventBuilder {
        try {
            props.put(key, value)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return this
    }

    /**
     * Never flushes, so when the SDK uploads the event is left to the SDK.
     */
    fun track() {
        ThreadUtil.execute { send(false) }
    }

    /**
     * With flush true, the SDK is asked to upload at once after tracking. The method returns
     * silently if the SDK has no shared instance.
     */
    fun send(flush: Boolean) {
        if (ChannelChecker.isRestrictedChannel) {
            return
        }
        fillDefaults()
        val instance = SensorsDataAPI.sharedInstance(BaseApp.instance()) ?: return
        instance.track(eventName, props)
        if (flush) {
            instance.flush()
        }
    }

    companion object {
        /**
         * Builds an empty builder. The default fields are only filled when send runs.
         */
        fun create(name: String): EventBuilder {
            return EventBuilder(name)
        }
    }
}
