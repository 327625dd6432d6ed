/*
 * Checks the entered invite code and, when NumberChecker.matchesDigits accepts it, hands the code
 * to NDialog.loadMasterInfo with the popup, callback and disposable bag. Otherwise a toast asks
 * for a valid code and the popup stays open for another try.
 */
package com.sm.kldd.bus.pop

import android.app.Activity
import com.android.base.utils.ToastUtil
import com.android.base.callback.Callback
import com.sm.kldd.databinding.OverlayInsertCodeBinding
import com.sm.kldd.sys.utils.NumberChecker
import com.sm.kldd.views.dialogfragment.Popup
import com.sm.kldd.views.view.textview.UiTextView
import io.reactivex.disposables.CompositeDisposable

class InviteCodeSubmitClick(private val binding: OverlayInsertCodeBinding, private val activity: Activity,
                            private val overlay: Popup, private val call: Callback?,
                            private val disposable: CompositeDisposable) :(UiTextView) -> Unit{
    override fun invoke(tv: UiTextView) {
        // The digit check decides acceptance here; separately, the watcher disables this button
        // once the field has been emptied.
        if (NumberChecker.matchesDigits(binding.etInviteCode.text.toString())) {
            NDialog.loadMasterInfo(activity,binding.etInviteCode.text.toString(),overlay, call, disposable)
        } else {
            ToastUtil.show("请输入有效的验证码~")
        }
    }
}
