/*
 * Inflates a chosen layout into the popup's view stub and pushes it down below an anchor. It then
 * hands the inflated layout, with the same popup and disposable, to the wrapped binder.
 */
package com.sm.kldd.bus.pop

import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import com.android.base.utils.ViewUtil
import com.sm.kldd.R
import com.sm.kldd.views.dialogfragment.Popup
import io.reactivex.disposables.CompositeDisposable

internal class BelowOfViewBinder(
    private val res: Int,
    private val location: IntArray,
    private val height: Int,
    private val binder: Popup.PopupBinder
) :
    (Popup, View, CompositeDisposable) -> Unit {

    override fun invoke(popup: Popup, view: View, disposable: CompositeDisposable) {
        val stub = ViewUtil.find<ViewStub>(view, R.id.viewStub)
        stub.layoutResource = res
        val layout = stub.inflate()
        val params = layout.layoutParams as ViewGroup.MarginLayoutParams
        // The top margin is the anchor's y plus its height. For example, location[1]=300 and
        // height=120 give a margin of 420. location needs at least two entries.
        params.setMargins(0, location[1] + height, 0, 0)
        layout.requestLayout()
        binder.bind(popup,layout,disposable)
    }
}
