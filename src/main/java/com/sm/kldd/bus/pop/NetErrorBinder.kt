/*
 * Wires the network-error popup's two buttons. Settings opens the system settings screen, and
 * retry closes the popup and then runs the optional callback.
 */
package com.sm.kldd.bus.pop

import android.app.Activity
import android.view.View
import com.android.base.callback.Callback
import com.sm.kldd.base.click.ClickHelper.bindClick
import com.sm.kldd.databinding.PopNetErrorBinding
import com.sm.kldd.views.dialogfragment.Popup
import io.reactivex.disposables.CompositeDisposable

class NetErrorBinder(private val activity: Activity, private val call: Callback?) : Function3<Popup, View, CompositeDisposable?, Unit> {
    override fun invoke(popup: Popup, view: View, disposable: CompositeDisposable?) {
        val binding = PopNetErrorBinding.bind(view)
       // The settings action does not dismiss the popup.
       binding.setting.bindClick(action = NetErrorSettingsAction(activity = activity))
       // Retry gets the popup so it can close it before calling back. The callback may be null.
       binding.retry.bindClick(action = NetErrorRetryAction(popup, call))
    }

}
