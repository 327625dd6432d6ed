/*
 * Drives a first-launch agreement popup that toggles between two states on the same views. The
 * consent state shows ok and not-agree with linked agreement text, and not-agree swaps in plain
 * refusalText with quit and again buttons. Again switches back with the same ssb, quit finishes
 * the activity, and ok dismisses the popup and runs onClickCall. All four click objects share
 * these view references, so each one sets every visibility it depends on.
 */
package com.sm.kldd.bus.pop

import android.app.Activity
import android.text.method.LinkMovementMethod
import android.view.View
import com.android.base.callback.Callback
import com.sm.kldd.base.click.ClickHelper
import com.sm.kldd.databinding.FragmentFirstOpenBinding
import com.sm.kldd.views.dialogfragment.Popup
import io.reactivex.disposables.CompositeDisposable

/**
 * hintText fills the hint, agreementText becomes the linked agreement text, and refusalText is shown
 * after the user declines.
 */
class FirstOpenBinder(private val hintText: String,
                      private val activity: Activity,
                      private val agreementText: String,
                      private val listener: NDialog.AgreementListener,
                      private val onClickCall: Callback,
                      private val refusalText: String
) : (Popup, View, CompositeDisposable) -> Unit {

    override fun invoke(overlay: Popup, view: View, disposable: CompositeDisposable) {
        val binding = FragmentFirstOpenBinding.bind(view)
        val tvContent = binding.tvContent
        val tvOk = binding.tvOk
        val tvOutApp = binding.tvOutApp
        val tvAgain = binding.tvAgain
        val tvNoAgree = binding.tvNoAgree
        val scrollView = binding.scrollView
        val tvContentHint = binding.tvContentHint
        tvContentHint.text = hintText
        // These four visibilities match what FirstOpenAgainClick sets, so the first display and a
        // return from refusal look the same.
        tvOk.visibility = View.VISIBLE
        tvNoAgree.visibility = View.VISIBLE
        tvOutApp.visibility = View.GONE
        tvAgain.visibility = View.GONE
        // 点击链接，设置属性
        tvContent.isClickable  = true
        tvContent.movementMethod = LinkMovementMethod.getInstance()
        // ssb is built only once and kept, so FirstOpenAgainClick can restore the links after
        // refusalText has replaced them.
        val ssb = NDialog.linkAgreementText(overlay,activity,agreementText, listener)
        tvContent.text = ssb
        ClickHelper.bindClick(tvOk,click = FirstOpenOkClick(overlay,onClickCall))
        ClickHelper.bindClick(tvNoAgree,click = FirstOpenNoAgreeClick(tvOk,tvOutApp,tvAgain,tvContent,refusalText,tvNoAgree,scrollView))
        ClickHelper.bindClick(tvOutApp,click = FirstOpenOutAppClick(activity))
        ClickHelper.bindClick(tvAgain,click = FirstOpenAgainClick(tvOk,tvOutApp,tvAgain,tvContent,ssb,tvNoAgree,scrollView))
    }
}
