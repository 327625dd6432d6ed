/*
 * Static replacements for TelephonyManager, Settings.Secure and PackageManager calls that read
 * device identifiers or installed apps. When b.c()?.n() is true, the replacement logs and returns
 * a substitute (an empty string, an AppInfoData value, or an empty list) without calling the
 * system API. Otherwise the telephony methods take a lock per identifier kind and ask c_2.d(key).
 * If it is true they return c_2.c("", key); if not, they call the real API and hand the result to
 * c_2.e in a finally block. @JvmStatic exposes each method as a static Java method, and @Keep
 * keeps the members from being removed or renamed.
 */
package com.sm.kldd.sys.proxy

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import androidx.annotation.Keep
import com.android.base.application.BaseApp
import com.android.base.util.Logger
import com.sm.kldd.config.AppInfoData
import com.yl.lib.sentry.hook.b
import com.yl.lib.sentry.hook.f.c_2

@Keep
open class PrivacyProxyCall {

    @Keep
    object Proxy {
        val TAG = "【PrivacyProxyCall】=="
        var objectImsiLock: Any = Any()
        /**
         * Both getDeviceId overloads share objectDeviceIdLock, so their check and call sequences
         * never run at the same time; IMSI and getImei each have their own lock.
         */
        var objectImeiLock: Any = Any()
        var objectDeviceIdLock: Any = Any()

        /**  @see android.telephony.TelephonyManager#getSubscriberId() */
        @JvmStatic
        fun getSubscriberId(manager: TelephonyManager): String {
            val hookState = b.c()
            // A null from b.c() makes this comparison false, so execution goes on to the real
            // call.
            if (hookState?.n() == true) {
                Logger.log(TAG,"获取了"+"TelephonyManager-getSubscriberId")
                return ""
            }

            val key = "TelephonyManager-getSubscriberId"
            // Below API 23 the method returns "" and never calls the manager.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return ""
            }
            var result = ""
            // c_2.d, c_2.b and the system call with its c_2.e handoff all run under one lock, so
            // each thread completes the whole sequence before another starts.
            synchronized(objectImsiLock) {
                if (c_2.d(key)) {
                    c_2.b(key, "IMSI-getSubscriberId(I)", null, false, true)
                    return c_2.c("", key)
                } else {
                    c_2.b(key, "IMSI-getSubscriberId(I)")
                    try {
                        result = manager.getSubscriberId()
                    } finally {
                        // If the system call throws, result is still "", and the finally passes
                        // that "" to c_2.e before the exception propagates.
                        c_2.e(result, key)
                    }
                }
            }
            return result
        }

        /** 带卡槽参数的调用同样走无参实现 */
        @JvmStatic
        fun getSubscriberId(manager: TelephonyManager, index: Int): String {
            // The slot index is ignored, so every slot gets the same result as the call without
            // arguments.
            return getSubscriberId(manager)
        }

        /**  @see android.telephony.TelephonyManager#getDeviceId(int) */
        @JvmStatic
        fun getDeviceId(manager: TelephonyManager, index: Int): String {
            // The key includes the slot, for example index 1 gives
            // "TelephonyManager-getDeviceId-1", so c_2.d is asked about each slot separately. The
            // label passed to c_2.b is the same as in the overload without arguments.
            val key = "TelephonyManager-getDeviceId-$index"
            val hookState = b.c()
            if (hookState?.n() == true) {
                Logger.log(TAG,"获取了"+key)
                // Unlike getSubscriberId, the hooked path returns AppInfoData's deviceId instead
                // of "".
                return AppInfoData.deviceId
            }

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return ""
            }
            var result = ""
            synchronized(objectDeviceIdLock) {
                if (c_2.d(key)) {
                    c_2.b(key, "IMEI-getDeviceId()", null, false, true)
                    return c_2.c("", key)
                } else {
                    c_2.b(key, "IMEI-getDeviceId()")
                    try {
                        result = manager.getDeviceId(index)
                    } finally {
                        c_2.e(result, key)
                    }
                }
            }
            return result
        }


        /**  @see android.telephony.TelephonyManager#getDeviceId() */
        @JvmStatic
        @SuppressLint("MissingPermission", "HardwareIds")
        fun getDeviceId(manager: TelephonyManager): String {
            // The key has no index suffix, so it never equals any of the keys built by the indexed
            // overload.
            val key = "TelephonyManager-getDeviceId"
            val hookState = b.c()
            if (hookState?.n() == true) {
                Logger.log(TAG,"获取了"+key)
                return AppInfoData.deviceId
            }

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return ""
            }
            var result = ""
            synchronized(objectDeviceIdLock) {
                if (c_2.d(key)) {
                    c_2.b(key, "IMEI-getDeviceId()", null, false, true)
                    return c_2.c("", key)
                } else {
                    c_2.b(key, "IMEI-getDeviceId()")
                    try {
                        result = manager.getDeviceId()
                    } finally {
                        c_2.e(result, key)
                    }
                }
            }
            return result
        }


        /**  @see android.telephony.TelephonyManager#getImei() */
        @JvmStatic
        fun getImei(manager: TelephonyManager): String {
            val key = "TelephonyManager-getImei"
            val hookState = b.c()
            if (hookState?.n() == true) {
                Logger.log(TAG,"获取了"+key)
                return AppInfoData.deviceId
            }

            // getImei exists only from API 26, so this check uses a higher threshold than the
            // other telephony methods.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                return ""
            }
            var result = ""
            synchronized(objectImeiLock) {
                if (c_2.d(key)) {
                    c_2.b(key, "IMEI-getImei()", null, false, true)
                    return c_2.c("", key)
                } else {
                    c_2.b(key, "IMEI-getImei()")
                    try {
                        // The Kotlin property imei calls TelephonyManager.getImei().
                        result = manager.imei
                    } finally {
                        c_2.e(result, key)
                    }
                }
            }
            return result
        }

        /**
         * 始终返回ANDROID_ID，不区分传入的name
         *
         * @see Settings.Secure#getString(ContentResolver, String)
         */
        @JvmStatic
        @SuppressLint("HardwareIds")
        fun getString(resolver: ContentResolver?, name: String?): String {
            // There is no lock and no c_2.d check here. c_2.a is called on every call that is not
            // hooked, and the lookup uses BaseApp's resolver, never the resolver argument.
            val hookState = b.c()
            if (hookState?.n() == true) {
                Logger.log(TAG,"获取了ANDROID_ID==" + AppInfoData.androidId)
                return AppInfoData.androidId
            }
            c_2.a("ANDROID_ID", "获取了ANDROID_ID", "", false,false)
            return Settings.Secure.getString(BaseApp.instance().contentResolver, Settings.Secure.ANDROID_ID)
        }


        /**  @see android.content.pm.PackageManager#getInstalledPackages(int) */
        @JvmStatic
        fun getInstalledPackages(manager: PackageManager, flags: Int): List<PackageInfo> {
            // c_2.b runs before the hook check, so it is called even when an empty list is
            // returned.
            c_2.b("getInstalledPackages", "安装包-getInstalledPackages")

            val hookState = b.c()
            if (hookState?.n() == true) {
                Logger.log(TAG,"获取了安装包")
                return emptyList()
            }
            return manager.getInstalledPackages(flags)
        }


        /**  @see android.content.pm.PackageManager#getInstalledPackagesAsUser(int, int) */
        @JvmStatic
        fun getInstalledPackagesAsUser(manager: PackageManager, flags: Int, userId: Int): List<PackageInfo> {
            c_2.b("getInstalledPackagesAsUser", "安装包-getInstalledPackagesAsUser")
            // userId is ignored, and c_2.b runs twice per call: once under this method's name and
            // once inside getInstalledPackages.
            return getInstalledPackages(manager, flags)
        }

        /**  @see android.content.pm.PackageManager#getInstalledApplications(int) */
        @JvmStatic
        fun getInstalledApplications(manager: PackageManager, flags: Int): List<ApplicationInfo> {
            // As with installed packages, c_2.b runs before the hook check, so it is called
            // whichever branch is taken.
            c_2.b("getInstalledApplications", "安装包-getInstalledApplications")

            val hookState = b.c()
            if (hookState?.n() == true) {
                Logger.log(TAG,"安装包-getInstalledApplications")
                return emptyList()
            }
            return manager.getInstalledApplications(flags)
        }


        /**  @see android.content.pm.PackageManager#getInstalledApplicationsAsUser(int, int) */
        @JvmStatic
        fun getInstalledApplicationsAsUser(manager: PackageManager, flags: Int, userId: Int): List<ApplicationInfo> {
            c_2.b("getInstalledApplicationsAsUser", "安装包-getInstalledApplicationsAsUser")
            // userId is dropped, and c_2.b is called a second time inside
            // getInstalledApplications.
            return getInstalledApplications(manager, flags)
        }


    }
}
