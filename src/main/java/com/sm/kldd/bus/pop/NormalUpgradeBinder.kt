/*
 * Fills the optional-upgrade popup with the given description and wires its cancel and confirm
 * buttons to the no and ok callbacks. Each button also dismisses the popup. A page view is then
 * logged.
 */
package com.sm.kldd.bus.pop

import android.view.View
import com.android.base.callback.Callback
import com.sm.kldd.base.click.ClickHelper.bindClick
import com.sm.kldd.bus.function.helper.tracking.EventTracker
import com.sm.kldd.databinding.UpgradeBinding
import com.sm.kldd.views.dialogfragment.Popup
import io.reactivex.disposables.CompositeDisposable

class NormalUpgradeBinder(private val desc: String, private val no: Callback, private val ok: Callback) : Function3<Popup, View, CompositeDisposable?, Unit> {

    override fun invoke(overlay: Popup, view: View, disposable: CompositeDisposable?) {
        val binding = UpgradeBinding.bind(view)
        val upDesc = binding.desc

        val upCancel = binding.cancel
        val upConfirm = binding.btn

        upDesc.text = desc

        // Both actions call their callback before dismissing. Only cancel also logs a click event.
        upCancel.bindClick(action = NormalUpgradeCancelAction(no, overlay))
        upConfirm.bindClick(action = NormalUpgradeOkAction(ok, overlay))

        // This page name matches the one the cancel action uses for its click event.
        EventTracker.trackPageName("建议升级")
    }

}
