/*
 * Tells ad download tasks when their app gets installed. addListener keeps each task once in a
 * shared list and, the first time only, registers one receiver for PACKAGE_ADDED with the package
 * data scheme on the application context. On each install broadcast, onReceive takes out, under
 * the list's lock, every task whose packageName matches. It then calls onInstalled on them outside
 * the lock.
 */
package com.sm.kldd.sys.component.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.core.content.ContextCompat
import com.android.base.application.BaseApp
import com.android.base.util.Logger
import com.coohua.adsdkgroup.download.IDownloadTask

/**
 * Hears app installs (PACKAGE_ADDED). A download task added with addListener is told once its
 * package is installed (onInstalled) and then dropped. The receiver registers itself with the
 * application when the first task is added.
 */
class AppInstallReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (Intent.ACTION_PACKAGE_ADDED != intent.action) return
        val packageName = intent.data?.schemeSpecificPart ?: return
        Logger.log("AppInstallReceiver", "installed=$packageName")
        // Matches are removed before onInstalled runs, so a task hears at most one install unless
        // it is added again.
        val installed = synchronized(tasks) {
            val matching = tasks.filter { it.packageName() == packageName }
            tasks.removeAll(matching)
            matching
        }
        installed.forEach { it.onInstalled() }
    }

    companion object {
        private val tasks = ArrayList<IDownloadTask>()
        private var receiver: AppInstallReceiver? = null

        @JvmStatic
        fun addListener(task: IDownloadTask) {
            synchronized(tasks) {
                if (!tasks.contains(task)) tasks.add(task)
            }
            register()
        }

        @Synchronized
        private fun register() {
            if (receiver != null) return
            val filter = IntentFilter(Intent.ACTION_PACKAGE_ADDED)
            filter.addDataScheme("package")
            val installReceiver = AppInstallReceiver()
            ContextCompat.registerReceiver(BaseApp.instance(), installReceiver, filter, ContextCompat.RECEIVER_EXPORTED)
            receiver = installReceiver
        }
    }
}
