/*
 * Singleton binder for the logout popup. The confirm text clears login and finishes activities,
 * and the cancel image only dismisses.
 */
package com.sm.kldd.bus.pop

import android.view.View
import com.sm.kldd.base.click.ClickHelper.click
import com.sm.kldd.databinding.OverlayLogoutBinding
import com.sm.kldd.views.dialogfragment.Popup
import io.reactivex.disposables.CompositeDisposable

//退出登录
internal object LogoutBinder : (Popup, View, CompositeDisposable) -> Unit {
    override fun invoke(overlay: Popup, view: View, disposable: CompositeDisposable) {
        val binding = OverlayLogoutBinding.bind(view)
        // A new handler is made on each bind, tied to that bind's popup.
        binding.tvConfirm.click(LogoutConfirmClick(overlay))
        binding.imgCancel.click(LogoutCancelClick(overlay))
    }
}
