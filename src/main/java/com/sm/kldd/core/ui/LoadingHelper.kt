package com.sm.kldd.core.ui

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.ProgressBar
import java.lang.ref.WeakReference

/**
 * The app-wide loading indicator: one undecorated progress dialog at a time.
 */
object LoadingHelper {

    private var dialog: WeakReference<Dialog>? = null

    fun showLoading(activity: Activity) {
        hideLoading()
        val loading = Dialog(activity)
        loading.setContentView(ProgressBar(activity))
        loading.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        loading.setCancelable(false)
        loading.show()
        dialog = WeakReference(loading)
    }

    fun hideLoading() {
        val loading = dialog?.get()
        dialog = null
        if (loading != null && loading.isShowing) {
            loading.dismiss()
        }
    }
}
