package com.android.base.util

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build

object ProcessUtils {

    /**
     * The name of the process with this pid, looked up among the app's running processes; on
     * Android 9+ the current process's own name is the fallback. "" when neither knows it.
     */
    fun getProcessName(context: Context, pid: Int): String {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
        manager?.runningAppProcesses?.forEach {
            if (it.pid == pid) {
                return it.processName
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && pid == android.os.Process.myPid()) {
            return Application.getProcessName() ?: ""
        }
        return ""
    }
}
