package com.android.base.device

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.net.wifi.WifiManager
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import androidx.core.content.ContextCompat
import com.android.base.application.BaseApp

/**
 * 设备标识：IMEI、ANDROID_ID、MAC。
 */
object DeviceUtil {

    /**
     * The IMEI read by initImei, "" when it could not be read.
     */
    var imei: String = ""
        private set

    /**
     * Settings.Secure.ANDROID_ID read by initAndroidId, "" when unset.
     */
    var androidId: String = ""
        private set

    /**
     * Reads the IMEI only when the caller says the phone permission was granted and it is held.
     * Android 10 and later deny it to ordinary apps, so it stays "" there.
     */
    @SuppressLint("MissingPermission", "HardwareIds")
    fun initImei(context: Context, granted: Boolean) {
        if (!granted || Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return
        }
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return
        }
        try {
            val manager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
            val id = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) manager?.imei else manager?.deviceId
            imei = id ?: ""
        } catch (e: SecurityException) {
            imei = ""
        }
    }

    @SuppressLint("HardwareIds")
    fun initAndroidId(context: Context) {
        androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
    }

    /**
     * The Wi-Fi MAC address as the system reports it to apps (a fixed placeholder on Android 6+),
     * "" when Wi-Fi is unavailable.
     */
    @SuppressLint("HardwareIds")
    fun getMac(): String {
        return try {
            val manager = BaseApp.instance().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager?
            manager?.connectionInfo?.macAddress ?: ""
        } catch (e: SecurityException) {
            ""
        }
    }
}
