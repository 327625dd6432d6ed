/*
 * Sets up the session-expired popup. It writes the fixed re-login message and gives the confirm
 * button an action that closes the popup and runs the callback.
 */
package com.sm.kldd.bus.pop

import android.view.View
import com.android.base.callback.Callback
import com.sm.kldd.base.click.ClickHelper.bindClick
import com.sm.kldd.databinding.LayoutReloginBinding
import com.sm.kldd.views.dialogfragment.Popup
import io.reactivex.disposables.CompositeDisposable

/**
 * 重新登录
 */
internal class ReLoginBinder(private val call: Callback) : Function3<Popup, View, CompositeDisposable?, Unit> {
    override fun invoke(popup: Popup, view: View, disposable: CompositeDisposable?) {
        val binding = LayoutReloginBinding.bind(view)
        // This text is set in code and replaces whatever the layout holds in that view.
        binding.content.text = "登录已过期，请重新登录！"
        // Because call is non-null, every confirm click runs it after the popup is dismissed.
        binding.confirm.bindClick(action = ReLoginConfirmAction(popup, call))
    }
}
