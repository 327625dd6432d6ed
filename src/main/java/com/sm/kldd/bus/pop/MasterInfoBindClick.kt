/*
 * Click handler that forwards the bind action to NDialog.bindMaster, passing the bind popup, the
 * master info popup, the code, the optional callback and the disposable bag.
 */
package com.sm.kldd.bus.pop

import com.android.base.callback.Callback
import com.sm.kldd.views.dialogfragment.Popup
import com.sm.kldd.views.view.textview.UiTextView
import io.reactivex.disposables.CompositeDisposable

class MasterInfoBindClick(private val bindPopup: Popup, private val masterInfoPopup: Popup,
                          private val code: String, private val call: Callback?,
                          private val disposable: CompositeDisposable) : (UiTextView) -> Unit{
    override fun invoke(tv: UiTextView) {
        NDialog.bindMaster(bindPopup,masterInfoPopup,code,call,disposable)
    }
}
