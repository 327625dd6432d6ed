// Stand-in for the Sensors analytics SDK (its modules are not served): tracked events are queued
// with their properties and time, and sent as a JSON array (POST) to the configured server url on
// flush() or 15 s after the first queued event, as the SDK's flush interval does.
package com.sensorsdata.analytics.android.sdk

import android.content.Context
import android.util.Log
import org.json.JSONArray
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

class SensorsDataAPI private constructor(private val serverUrl: String, private var logEnabled: Boolean) {

    private val queue = ArrayList<JSONObject>()
    private var flushScheduled = false

    fun enableLog(enable: Boolean) {
        logEnabled = enable
    }

    fun track(eventName: String, properties: JSONObject?) {
        val event = JSONObject()
        event.put("event", eventName)
        event.put("time", System.currentTimeMillis())
        event.put("properties", properties ?: JSONObject())
        synchronized(queue) {
            queue.add(event)
            if (!flushScheduled) {
                flushScheduled = true
                sender.schedule({ flush() }, FLUSH_INTERVAL_MS, TimeUnit.MILLISECONDS)
            }
        }
        if (logEnabled) {
            Log.i(TAG, "track $event")
        }
    }

    fun flush() {
        val events = synchronized(queue) {
            flushScheduled = false
            val copy = ArrayList(queue)
            queue.clear()
            copy
        }
        if (events.isEmpty()) {
            return
        }
        sender.execute {
            try {
                val connection = URL(serverUrl).openConnection() as HttpURLConnection
                connection.requestMethod = "POST"
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
                connection.outputStream.use { it.write(JSONArray(events).toString().toByteArray(Charsets.UTF_8)) }
                val code = connection.responseCode
                connection.disconnect()
                if (logEnabled) {
                    Log.i(TAG, "sent ${events.size} events: HTTP $code")
                }
            } catch (e: Exception) {
                Log.w(TAG, "sending ${events.size} events failed: $e")
            }
        }
    }

    companion object {
        private const val TAG = "SensorsDataAPI"
        private const val FLUSH_INTERVAL_MS = 15_000L
        private val sender = Executors.newSingleThreadScheduledExecutor { runnable ->
            Thread(runnable, "sensors-sender").apply { isDaemon = true }
        }
        private var instance: SensorsDataAPI? = null

        @JvmStatic
        fun startWithConfigOptions(context: Context, options: SAConfigOptions) {
            instance = SensorsDataAPI(options.serverUrl, options.logEnabled)
        }

        /**
         * Null until startWithConfigOptions has run.
         */
        @JvmStatic
        fun sharedInstance(context: Context): SensorsDataAPI? {
            return instance
        }
    }
}
