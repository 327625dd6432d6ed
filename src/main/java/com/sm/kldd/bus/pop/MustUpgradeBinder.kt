/*
 * Sets up the forced-upgrade popup. The confirm button goes to the ok callback, and the exit
 * button dismisses the popup and then calls no. A page view is then recorded.
 */
package com.sm.kldd.bus.pop

import android.view.View
import com.android.base.callback.Callback
import com.sm.kldd.base.click.ClickHelper.bindClick
import com.sm.kldd.bus.function.helper.tracking.EventTracker
import com.sm.kldd.databinding.UpgradeMustBinding
import com.sm.kldd.views.dialogfragment.Popup
import io.reactivex.disposables.CompositeDisposable

class MustUpgradeBinder(private val ok: Callback, private val no: Callback) : Function3<Popup, View, CompositeDisposable?, Unit> {

    override fun invoke(overlay: Popup, view: View, disposable: CompositeDisposable?) {

        val binding = UpgradeMustBinding.bind(view)
        val mustOk = binding.btn
        val mustNo = binding.exit

        // The confirm action only calls ok and does not dismiss the popup, unlike the exit action.
        mustOk.bindClick(action = MustUpgradeOkAction(ok))
        mustNo.bindClick(action = MustUpgradeExitAction(overlay, no))

        // Logged each time this binder runs for a shown popup.
        EventTracker.trackPageName("强制升级")
    }

}
