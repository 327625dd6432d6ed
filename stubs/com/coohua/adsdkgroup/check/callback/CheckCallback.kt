// Stand-in for the ad SDK's lock check (callback of CheckManager.checkLock).
package com.coohua.adsdkgroup.check.callback

interface CheckCallback<T> {
    fun onSuccess(t: T)

    fun onFailed(error: String)
}
