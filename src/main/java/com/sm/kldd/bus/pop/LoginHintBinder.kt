/*
 * Binds the login hint popup. The agreement label gets the app name from BaseApp. The confirm
 * button dismisses the popup and calls btnCall with false, and the two agreement labels open pages
 * in the given activity.
 */
package com.sm.kldd.bus.pop

import android.app.Activity
import android.view.View
import com.android.base.application.BaseApp
import com.sm.kldd.base.click.ClickHelper.click
import com.sm.kldd.databinding.PopLoginHintBinding
import com.sm.kldd.views.dialogfragment.Popup
import io.reactivex.disposables.CompositeDisposable

internal class LoginHintBinder(private val btnCall: (rejected: Boolean) -> Unit, private val activity: Activity) : (Popup, View, CompositeDisposable) -> Unit {

    override fun invoke(overlay: Popup, view: View, disposable: CompositeDisposable) {
        val binding = PopLoginHintBinding.bind(view)
        val tvAgree = binding.tvAgree
        val privacy = binding.tvPrivacy
        val btn = binding.tvBtn
        // The text is rebuilt from the app name on each bind instead of being taken from the
        // layout.
        binding.tvAgree.text = "《${BaseApp.instance().appName}用户协议》"
        //确认登录
        btn.click(LoginHintConfirmClick(overlay, btnCall))
        //打开用户协议
        tvAgree.click(OpenUserAgreementClick(activity))
        //打开隐私协议
        privacy.click(OpenPrivacyClick(activity))
    }
}
