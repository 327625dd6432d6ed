// Stand-in for the ad SDK's lock check: the device and user facts the check is made from.
package com.coohua.adsdkgroup.check.request

class LockRequest(
    val product: String,
    val channel: String,
    val oaid: String,
    val deviceId: String,
    val androidId: String,
    val appList: String,
    val userId: String,
    val mac: String,
    val appVersion: String,
    val model: String,
    val userAgent: String
)
