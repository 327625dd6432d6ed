// Stand-in for the ad SDK's UI-change callback of a download task.
package com.coohua.adsdkgroup.download

fun interface IUiChange {
    fun onChange()
}
