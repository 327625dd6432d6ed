package com.sm.kldd.core.ad

import com.sm.kldd.bus.function.helper.tracking.EventBuilder

/**
 * Reports an app event (withdrawal, invite sent, invite accepted) with its type number through
 * the app's event tracking.
 */
object StatReporter {
    fun report(event: String, type: Int) {
        EventBuilder.create(event).putInt("type", type).track()
    }
}
