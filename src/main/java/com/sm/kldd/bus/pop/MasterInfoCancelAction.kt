/*
 * Click handler that passes its stored popups, invite code, callback and disposable to
 * NDialog.bindMaster.
 */
package com.sm.kldd.bus.pop

import com.android.base.callback.Callback
import com.sm.kldd.views.dialogfragment.Popup
import com.sm.kldd.views.view.textview.UiTextView
import io.reactivex.disposables.CompositeDisposable

class MasterInfoCancelAction(private val bindPopup: Popup?, private val popup: Popup?, private val code: String?, private val call: Callback?, private val disposable: CompositeDisposable?) : Function1<UiTextView, Unit> {
    override fun invoke(tv: UiTextView) {
        // Every value except call is asserted non-null. It must therefore be set before the click
        // fires.
        NDialog.bindMaster(bindPopup!!, popup!!, code!!, call, disposable!!)
    }
}
