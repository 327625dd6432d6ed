/*
 * Singleton binder for the invite description popup. It fills the content from
 * BusConfData.earnPageRule and wires close to dismiss the popup.
 */
package com.sm.kldd.bus.pop

import android.view.View
import com.sm.kldd.config.BusConfData
import com.sm.kldd.base.click.ClickHelper.click
import com.sm.kldd.databinding.LayoutInviteDesBinding
import com.sm.kldd.views.dialogfragment.Popup
import io.reactivex.disposables.CompositeDisposable

internal object InviteDesBinder : (Popup, View, CompositeDisposable) -> Unit {
    override fun invoke(overlay: Popup, view: View, disposable: CompositeDisposable) {
        val binding = LayoutInviteDesBinding.bind(view)
        // The rule is read at each bind, so the current configured value is shown.
        binding.tvContent.text = BusConfData.earnPageRule
        binding.tvClose.click(InviteDesCloseClick(overlay))
    }
}
