package com.android.base.utils

import android.content.pm.PackageManager
import com.android.base.application.BaseApp

object AppUtil {

    /**
     * Whether a package with this name is installed; false for null or "".
     */
    fun isInstalled(packageName: String?): Boolean {
        if (packageName.isNullOrEmpty()) {
            return false
        }
        return try {
            BaseApp.instance().packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }
}
