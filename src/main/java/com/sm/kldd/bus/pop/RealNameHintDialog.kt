/*
 * Shows a horizontally centered prompt popup, built from the dialog_perfect_info layout, with a
 * fixed title. Both a tap on its complete button and any click reported by onViewClicked dismiss
 * it and then run the optional ok callback. Instances come from create, which stores the activity
 * that show needs. show keeps the latest popup so isShowing can report on it.
 */
package com.sm.kldd.bus.pop

import android.app.Activity
import android.view.Gravity
import android.widget.TextView
import com.android.base.callback.Callback
import com.sm.kldd.R
import com.sm.kldd.views.dialogfragment.Popup
import com.sm.kldd.views.dialogfragment.model.PopConfig
import java.lang.ref.WeakReference

class RealNameHintDialog {

    companion object Factory {
        fun create(activity: Activity): RealNameHintDialog {
            return RealNameHintDialog().apply {
                this.activity = WeakReference(activity).get()
            }
        }
    }

    private var popup: Popup? = null
    private var activity: Activity? = null

    /**
     * Returns false before the first show, since popup is only assigned at the end of show.
     */
    fun isShowing() = popup?.isShowing() ?: false

    fun show(ok: Callback?): RealNameHintDialog {
        val popup = Popup.create(R.layout.dialog_perfect_info)
        val builder = PopConfig.PopConfigBuilder()
        builder.title("温馨提示")
        popup.popConfig(builder.build())
        popup.gravity(Gravity.CENTER_HORIZONTAL)
        // The complete button dismisses the popup passed to this callback, then runs ok.
        popup.onViewCreated { created, view, _ ->
            view.findViewById<TextView>(R.id.complete).setOnClickListener {
                Popup.dismiss(created)
                ok?.call()
            }
        }
        // Uses the same dismiss-then-ok order as the complete button.
        popup.onViewClicked { clicked ->
            dismissPopup(ok, clicked)
        }
        // Requires an activity, which only create sets.
        popup.show(activity!!)
        // A second show replaces this reference, so isShowing reflects only the newest popup.
        this.popup = popup
        return this
    }

    private  fun  dismissPopup(ok: Callback?,popup: Popup ) {
        Popup.dismiss(popup)
        ok?.call()
    }

}
