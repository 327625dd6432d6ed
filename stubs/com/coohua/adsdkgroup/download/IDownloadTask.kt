// Stand-in for the ad SDK's download-task interface (the app's VmDownInfo implements it).
package com.coohua.adsdkgroup.download

interface IDownloadTask {
    /** The package of the downloaded app has been installed. */
    fun onInstalled()

    fun packageName(): String

    fun onDownloadComplete()

    fun setUiChange(iUiChange: IUiChange)
}
