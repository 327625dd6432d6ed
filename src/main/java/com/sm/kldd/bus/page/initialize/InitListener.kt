package com.sm.kldd.bus.page.initialize

import com.sm.kldd.bus.net.remote.model.VmMj

/**
 * The splash page as the start flow (AInit) sees it.
 */
interface InitListener {
    /** An existing user goes on to the main page. */
    fun onPrepare()

    /** Permissions are to be asked, with the review status (may be null). */
    fun onStatus(vmMj: VmMj?)

    /** First open: show the first-open hint. */
    fun onComplete()

    /** A new or not logged-in user goes on to the login page. */
    fun onPermission(registered: Boolean)

    /** Show the splash ad before going on. */
    fun onHint(registered: Boolean)
}
