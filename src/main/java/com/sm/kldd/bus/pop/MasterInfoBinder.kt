/*
 * Fills the inviter-binding overlay with a master's name and avatar and wires its three buttons.
 * The popup system calls it as a Function3 with the shown popup, its root view and a
 * CompositeDisposable. The bind popup, invite code, callback and disposable are not used here;
 * they are only handed on to the click actions.
 */
package com.sm.kldd.bus.pop

import android.app.Activity
import android.view.View
import com.android.base.callback.Callback
import com.bumptech.glide.Glide
import com.sm.kldd.R
import com.sm.kldd.base.click.ClickHelper.bindClick
import com.sm.kldd.bus.net.remote.model.VmMasterInfo
import com.sm.kldd.databinding.OverlayMyMasterBinding
import com.sm.kldd.views.dialogfragment.Popup
import io.reactivex.disposables.CompositeDisposable

/**
 * 我的师傅
 */
class MasterInfoBinder(private val info: VmMasterInfo, private val activity: Activity, private val  bindPopup: Popup?, private val code: String?, private val call: Callback?) : Function3<Popup, View, CompositeDisposable, Unit> {


    override fun invoke(popup: Popup, view: View, disposable: CompositeDisposable) {

        val binding = OverlayMyMasterBinding.bind(view)
        val myMasterName = binding.myMasterName
        val myMasterTitle = binding.textView
        val myMasterLevel = binding.myMasterLevel
        val myMasterHead = binding.masterHead
        val myMasterCancel = binding.cancel
        val myMasterMore = binding.btn
        val myMasterBind = binding.dtOne

        myMasterTitle.text = "绑定邀请人"
        // The bind action receives the values unchanged. This binder makes no request of its own.
        myMasterBind.bindClick(action = MasterInfoBindClick(bindPopup!!, popup, code!!, call, disposable))
        myMasterMore.bindClick(action = MasterInfoCloseClick(popup))
        // The cancel button also leads to NDialog.bindMaster through MasterInfoCancelAction.
        myMasterCancel.bindClick(action = MasterInfoCancelAction(bindPopup, popup, code, call, disposable))
        myMasterName.text = info.name
        // The level label is hidden, so only the name and avatar show.
        myMasterLevel.visibility = View.GONE
        // Glide shows the placeholder until the avatar URL loads.
        Glide.with(activity).load(info.avatar)
                .placeholder(R.mipmap.center_head_logo)
                .into(myMasterHead)

    }

}
