/*
 * Binds an income explanation popup: its confirm button closes the popup through
 * ExplainCloseClick, and its content shows an HTML string rendered by Html.fromHtml.
 */
package com.sm.kldd.bus.pop

import android.text.Html
import android.view.View
import com.sm.kldd.base.click.ClickHelper
import com.sm.kldd.databinding.OveralyIncomeExplainBinding
import com.sm.kldd.views.dialogfragment.Popup
import io.reactivex.disposables.CompositeDisposable

object ExplainPopBinder:(Popup,View,CompositeDisposable)->Unit {
    override fun invoke(overlay: Popup, view: View, disposable: CompositeDisposable) {
        val binding = OveralyIncomeExplainBinding.bind(view)
        ClickHelper.bindClick(binding.tvConfirm,click = ExplainCloseClick(overlay))
        val htmlString = "收入来源于好友活跃收益。好友活跃收益根据直邀好友、扩散好友的<strong>活跃时长、看视频贡献比例、邀请好友数</strong>等因素综合计算，直邀好友、扩散好友越多，每天坐享活跃收益越多" 
        // Html.fromHtml renders the <strong> section as bold text inside tvContent.
        binding.tvContent.text = Html.fromHtml(htmlString)
    }
}
