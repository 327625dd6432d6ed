/*
 * Forced-upgrade confirm handler that fires ok and, unlike the exit handler, does not dismiss.
 */
package com.sm.kldd.bus.pop

import com.android.base.callback.Callback
import com.sm.kldd.views.view.textview.UiTextView

class MustUpgradeOkAction(private val ok: Callback): Function1<UiTextView, Unit> {
    override fun invoke(tv: UiTextView) {
        ok.call()
    }
}
