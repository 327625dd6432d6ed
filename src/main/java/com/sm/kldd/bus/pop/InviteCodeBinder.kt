/*
 * Sets up an invite code popup: the input gets a font loaded from assets, and InviteCodeWatcher
 * restyles the submit button as the text changes. Submitting goes to InviteCodeSubmitClick with
 * the binding, popup, optional callback and disposable bag.
 */
package com.sm.kldd.bus.pop

import android.app.Activity
import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import com.android.base.callback.Callback
import com.sm.kldd.base.click.ClickHelper
import com.sm.kldd.databinding.OverlayInsertCodeBinding
import com.sm.kldd.views.dialogfragment.Popup
import io.reactivex.disposables.CompositeDisposable

class InviteCodeBinder(private val activity: Activity, private val call: Callback?) : (Popup, View, CompositeDisposable) -> Unit {

    override fun invoke(overlay: Popup, view: View, disposable: CompositeDisposable) {
        val binding = OverlayInsertCodeBinding.bind(view)
        val button = binding.inviteCodeButton
        val typeface = Typeface.createFromAsset(activity.assets, "use_one.ttf")
        binding.etInviteCode.typeface = typeface
        // White matches the watcher's empty-text color, because the watcher only runs after the
        // first edit.
        button.setTextColor(Color.WHITE)
        binding.etInviteCode.addTextChangedListener(InviteCodeWatcher(button))
        ClickHelper.bindClick(button,click = InviteCodeSubmitClick(binding,activity,overlay,call,disposable))
    }
}
