/*
 * Runs the suspending call and returns its result unchanged, without checks.
 */
package com.sm.kldd.sys.net

import kotlinx.coroutines.CoroutineScope

internal suspend fun <T : Any> CoroutineScope.apiCall2(call: suspend () -> T): T {

    return call()


}
