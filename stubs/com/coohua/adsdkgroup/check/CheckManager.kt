// Stand-in for the ad SDK's lock check and device report. The real SDK asks its own server; here
// the check is made on this device: a user is locked when the device cannot be identified (no
// oaid, device id or android id). Device reports are logged. Answers arrive on the main thread, as
// the SDK delivers them.
package com.coohua.adsdkgroup.check

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.coohua.adsdkgroup.check.callback.CheckCallback
import com.coohua.adsdkgroup.check.request.LockRequest
import com.coohua.adsdkgroup.check.response.LockResponse

class CheckManager private constructor() {

    private val mainHandler = Handler(Looper.getMainLooper())

    fun checkLock(request: LockRequest, callback: CheckCallback<LockResponse?>) {
        val locked = request.oaid.isEmpty() && request.deviceId.isEmpty() && request.androidId.isEmpty()
        Log.i(TAG, "checkLock user=${request.userId} channel=${request.channel} locked=$locked")
        mainHandler.post { callback.onSuccess(LockResponse(locked)) }
    }

    fun reportDeviceInfo(
        userId: String, channel: String, accessKey: String, appVersion: String, osVersion: String,
        platform: String, oaid: String?, androidId: String, manufacturer: String, userAgent: String,
        product: String, context: Context
    ) {
        Log.i(TAG, "reportDeviceInfo user=$userId channel=$channel oaid=$oaid androidId=$androidId package=${context.packageName}")
    }

    companion object {
        private const val TAG = "CheckManager"
        private val INSTANCE = CheckManager()

        @JvmStatic
        fun getInstance(): CheckManager {
            return INSTANCE
        }
    }
}
