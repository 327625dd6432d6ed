package com.android.base.application

import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.core.content.ContextCompat
import com.android.base.broadcast.BatteryReceiver

/**
 * 基础 Application：保存运行中的实例，供 instance() 在任何地方取用。
 */
open class BaseApp : Application() {

    /**
     * The application label from the manifest.
     */
    val appName: String
        get() = applicationInfo.loadLabel(packageManager).toString()

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        app = this
    }

    override fun onCreate() {
        super.onCreate()
        app = this
        // The battery state is a sticky broadcast: registering delivers the current state at once,
        // and every later change keeps BatteryReceiver's values current.
        ContextCompat.registerReceiver(
            this, BatteryReceiver(), IntentFilter(Intent.ACTION_BATTERY_CHANGED), ContextCompat.RECEIVER_NOT_EXPORTED
        )
    }

    companion object {
        private lateinit var app: BaseApp

        /**
         * The running Application; set when it is attached, so it is available before onCreate.
         */
        fun instance(): BaseApp {
            return app
        }
    }
}
