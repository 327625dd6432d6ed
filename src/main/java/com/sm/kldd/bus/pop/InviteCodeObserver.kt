/*
 * Receives the master info looked up for an invite code. When the reply names a master by id or by
 * name, it passes the activity, info, code, popup and callback to NDialog.showMasterInfo.
 * Otherwise a toast asks for a valid invite code.
 */
package com.sm.kldd.bus.pop

import android.app.Activity
import com.android.base.callback.Callback
import com.android.base.utils.StringUtils
import com.android.base.utils.ToastUtil
import com.sm.kldd.bus.net.remote.base.BaseObserver
import com.sm.kldd.bus.net.remote.model.VmMasterInfo
import com.sm.kldd.views.dialogfragment.Popup
import io.reactivex.disposables.CompositeDisposable

class InviteCodeObserver(
    disposable: CompositeDisposable,
    private val activity: Activity,
    private val inviteCode: String,
    private val popup: Popup,
    private val call: Callback?
) : BaseObserver<VmMasterInfo>(disposable) {

    override fun onSuccess(info: VmMasterInfo?) {
        // A null reply goes to the toast branch, and either non-empty field is enough to proceed.
        if (info != null && (!StringUtils.isEmpty(info.masterId) || !StringUtils.isEmpty(info.masterName))
        ) {
            NDialog.showMasterInfo(activity, info, inviteCode, popup, call)
        } else {
            ToastUtil.show("请输入有效的邀请码~")
        }
    }
}
