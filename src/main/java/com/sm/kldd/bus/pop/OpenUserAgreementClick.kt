/*
 * Opens the agreement URL from AgreementLinks through BrowserManorActvity.open, then records a
 * click event with a login category and a user agreement label.
 */
package com.sm.kldd.bus.pop

import android.app.Activity
import android.view.View
import com.sm.kldd.bus.function.helper.AgreementLinks
import com.sm.kldd.bus.function.helper.tracking.EventTracker
import com.sm.kldd.bus.page.BrowserManorActvity

internal class OpenUserAgreementClick(private val activity: Activity) : (View) -> Unit {

    override fun invoke(view: View) {
        BrowserManorActvity.open(activity, AgreementLinks.getAgreementUrl())
        EventTracker.trackClick("登录", "用户协议")
    }
}
