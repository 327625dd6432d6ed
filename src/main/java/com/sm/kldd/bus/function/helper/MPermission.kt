package com.sm.kldd.bus.function.helper

import android.Manifest
import android.app.Activity
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.sm.kldd.bus.net.remote.model.VmMj

/**
 * Runtime permissions of the start flow, asked through the host activity. The review status
 * (VmMj) says which groups may be asked: phone state, location, storage. When the start flow marks
 * the permissions as needed for a locked user, the review status it stored is used.
 */
object MPermission {

    private var needPermission = false
    private var permissionConfig: VmMj? = null
    private var requestCount = 0

    fun setNeedPermission(need: Boolean) {
        needPermission = need
    }

    fun setPermissionConfig(vmMj: VmMj) {
        permissionConfig = vmMj
    }

    /**
     * Calls back with true when every asked permission is granted (at once if they already are).
     * activity must be a ComponentActivity.
     */
    fun requestPermission(activity: Activity, vmMj: VmMj?, callback: (Boolean) -> Unit) {
        val permission = (if (needPermission) permissionConfig else vmMj)?.getPermission() ?: VmMj().getPermission()
        val permissions = ArrayList<String>()
        if (permission.isPhoneAllowed()) {
            permissions.add(Manifest.permission.READ_PHONE_STATE)
        }
        if (permission.isLocationAllowed()) {
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION)
            permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION)
        }
        if (permission.isStorageAllowed()) {
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
        var launcher: ActivityResultLauncher<Array<String>>? = null
        launcher = (activity as ComponentActivity).activityResultRegistry.register(
            "MPermission#" + requestCount++,
            ActivityResultContracts.RequestMultiplePermissions()
        ) { result ->
            launcher?.unregister()
            callback(result.values.all { it })
        }
        launcher.launch(permissions.toTypedArray())
    }
}
