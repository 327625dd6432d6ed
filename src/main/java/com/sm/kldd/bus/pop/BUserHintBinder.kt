/*
 * Fills a consent popup when the popup invokes this binder with itself, its root view and a
 * disposable bag. It renders an HTML hint that includes the app's Chinese name and attaches
 * agreement links through NDialog.linkAgreementText. It then wires the refuse and agree buttons to
 * click objects that receive the popup plus the matching caller callback.
 */
package com.sm.kldd.bus.pop

import android.app.Activity
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.View
import com.android.base.application.strategy
import com.sm.kldd.base.click.ClickHelper
import com.sm.kldd.databinding.PopUserhintBBinding
import com.sm.kldd.views.dialogfragment.Popup
import io.reactivex.disposables.CompositeDisposable

class BUserHintBinder(private val activity: Activity, private val listener: NDialog.AgreementListener,
                      private val noAgree:()->Unit,private val onClickCall:()->Unit) : (Popup, View, CompositeDisposable) -> Unit{
    override fun invoke(overlay: Popup, view: View, disposable: CompositeDisposable) {
        val binding = PopUserhintBBinding.bind(view)
        val appName = strategy().appChiName()
        val hint = "亲爱的用户,欢迎你信任并使用《${appName}》，您在使用我们产品时，" +
                "我们会在您的同意之后会获取基本设备信息" +
                "（<b>DeviceId、IMEI、IMSI、AndroidId、SSID</b>）和读取<b>MAC地址</b>，" +
                "在您同意之后还需要<b>读取已安装应用列表</b>。" +
                "这些设备信息将用于<b>进入应用前</b>的<b>防作弊识别与标识唯一设备</b>，更方面我们提供<b>精细化服务</b>，此外我们还会请求<b>用户地理位置信息用于广告个性化推荐与用户统计</b>，如您不希望开启相关功能,可停止使用对应服务,我们将不会开启与用户使用的服务无关的功能。" +
                " 当我们要将基于特定目的收集而来的信息用于其他目的时,会事先征求您的同意，" +
                "<b>我们将采取必要措施保护您的个人信息的安全</b>。" 
        // Html.fromHtml turns the <b> tags in the hint into bold spans shown in tvHint.
        binding.tvHint.text = Html.fromHtml(hint)
        binding.tvContent.isClickable = true
        // LinkMovementMethod is what lets taps on the clickable spans in tvContent fire; without
        // it the agreement links render but do nothing.
        binding.tvContent.movementMethod = LinkMovementMethod.getInstance()
        val text = NDialog.linkAgreementText(overlay,activity,"您可阅读《用户协议》和《隐私政策》了解详细信息，如您同意，请点击“同意”允许我们获取相关信息", listener)
        binding.tvContent.text = text
        ClickHelper.bindClick(binding.tvNoAgree,click = BUserHintNoAgreeClick(overlay,noAgree))
        ClickHelper.bindClick(binding.tvAgree,click = BUserHintAgreeClick(overlay,onClickCall))
    }
}
