package com.sm.kldd.bus.pop

import android.view.View
import com.android.base.callback.Callback
import com.sm.kldd.base.ext.AmountFormatter.format
import com.sm.kldd.base.click.ClickHelper.click
import com.sm.kldd.databinding.OverlayBaishiBinding
import com.sm.kldd.views.dialogfragment.Popup
import io.reactivex.disposables.CompositeDisposable

/**
 * Binds the invite reward popup. Confirm is handed to BaishiClickHandler with the same popup and
 * callback.
 */
internal class BaishiBinder(private val inviteAmount: Int, private val call: Callback) : (Popup, View, CompositeDisposable) -> Unit {
    override fun invoke(popup: Popup, view: View, disposable: CompositeDisposable) {
        val binding = OverlayBaishiBinding.bind(view)
        binding.tvConfirm.click(BaishiClickHandler(popup, call))
        // Shown as a gain: a plus sign before the formatted invite amount.
        binding.tvAmount.text = "+" + inviteAmount.format()
    }
}
