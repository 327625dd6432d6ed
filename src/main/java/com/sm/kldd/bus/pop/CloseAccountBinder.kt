/*
 * Binds the account-closing popup. Confirm dismisses it and then calls the optional callback,
 * while cancel only dismisses it.
 */
package com.sm.kldd.bus.pop

import android.view.View
import com.android.base.callback.Callback
import com.sm.kldd.base.click.ClickHelper.click
import com.sm.kldd.databinding.OverlayCloseAmountBinding
import com.sm.kldd.views.dialogfragment.Popup
import io.reactivex.disposables.CompositeDisposable

//注销账号Popup
internal class CloseAccountBinder(private val call: Callback?) : (Popup, View, CompositeDisposable) -> Unit {
    override fun invoke(overlay: Popup, view: View, disposable: CompositeDisposable) {
        val binding = OverlayCloseAmountBinding.bind(view)
        // A null callback is passed through, and the confirm handler then skips calling it.
        binding.tvConfirm.click(CloseAccountConfirmClick(overlay, call))
        binding.tvCancel.click(CloseAccountDismissClick(overlay))
    }
}
