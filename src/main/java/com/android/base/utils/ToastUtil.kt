package com.android.base.utils

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Toast
import com.android.base.application.BaseApp

/**
 * 吐司提示：可在任何线程调用，总在主线程显示。
 */
object ToastUtil {

    private val handler = Handler(Looper.getMainLooper())

    private fun onMain(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            block()
        } else {
            handler.post(block)
        }
    }

    /**
     * A short toast with the text; a null or empty text shows nothing.
     */
    fun show(msg: String?) {
        if (msg.isNullOrEmpty()) {
            return
        }
        onMain { Toast.makeText(BaseApp.instance(), msg, Toast.LENGTH_SHORT).show() }
    }

    fun showHint(msg: String?) {
        show(msg)
    }

    fun showMessage(msg: String?) {
        show(msg)
    }

    fun showText(msg: String?) {
        show(msg)
    }

    /**
     * A short toast showing the given view, centred on the screen.
     */
    fun showView(view: View) {
        onMain {
            val toast = Toast(BaseApp.instance())
            toast.view = view
            toast.duration = Toast.LENGTH_SHORT
            toast.setGravity(android.view.Gravity.CENTER, 0, 0)
            toast.show()
        }
    }
}
