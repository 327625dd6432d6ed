/*
 * Handles the server reply to a bind-master request, which NDialog.bindMaster subscribes with it.
 * On an accepted code it stores the invite amount, closes both popups, shows a success toast, runs
 * the optional follow-up callback and reports a stat event. On a rejected code it only shows a
 * toast asking for a valid code. Request failures go to BaseObserver's own handling.
 */
package com.sm.kldd.bus.pop

import com.android.base.callback.Callback
import com.android.base.net.exception.ApiException
import com.android.base.utils.ToastUtil
import com.sm.kldd.bus.net.remote.base.BaseObserver
import com.sm.kldd.bus.net.remote.model.VmBindMaster
import com.sm.kldd.config.LocalSpData
import com.sm.kldd.core.ad.StatReporter
import com.sm.kldd.views.dialogfragment.Popup
import io.reactivex.disposables.CompositeDisposable

class BindMasterCallback(
        disposable: CompositeDisposable,
        private val bindPopup: Popup,
        private val masterInfoPopup: Popup,
        private val onMasterInfoBinded: Callback?
) : BaseObserver<VmBindMaster>(disposable) {

    /**
     * bindPopup took the code and masterInfoPopup shows the inviter info. Both are dismissed
     * only when the bind succeeds.
     */
    override fun onSuccess(result: VmBindMaster?) {
        // A null result throws here rather than taking either branch.
        if (result!!.isSuccess()) {
            // The amount is saved before the callback runs; NDialog.showApprenticeReward later
            // clears it with resetInviteAmount.
            LocalSpData.inviteAmount = result.getInviteAmount()
            bindPopup.dismiss()
            masterInfoPopup.dismiss()
            ToastUtil.show("绑定邀请人成功~")
            onMasterInfoBinded?.call()
            StatReporter.report("accept_invite", 6)
        } else {
            ToastUtil.show("请输入有效的邀请码~")
        }
    }

    /**
     * Adds nothing beyond the inherited failure handling.
     */
    override fun onFailure(error: ApiException?) {
        super.onFailure(error)
    }
}
