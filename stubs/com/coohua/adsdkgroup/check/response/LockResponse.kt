// Stand-in for the ad SDK's lock check: its answer, true for a locked user.
package com.coohua.adsdkgroup.check.response

class LockResponse(private val result: Boolean?) {
    fun getResult(): Boolean? {
        return result
    }
}
