/*
 * Download task model read from server JSON. When a download finishes and taskId is set, the task
 * registers with AppInstallReceiver. When the install is reported, it asks TaskService for the
 * reward and calls the attached IUiChange once that succeeds. Tasks without a taskId only log the
 * finished download.
 */
package com.sm.kldd.bus.net.model

import com.android.base.utils.StringUtils
import com.android.base.util.Logger
import com.coohua.adsdkgroup.download.IDownloadTask
import com.coohua.adsdkgroup.download.IUiChange
import com.google.gson.annotations.SerializedName
import com.sm.kldd.api.service.TaskService
import com.sm.kldd.bus.net.remote.base.BaseObserver
import com.sm.kldd.bus.net.remote.model.TaskRewardResult
import com.sm.kldd.sys.component.broadcast.AppInstallReceiver

class VmDownInfo : BaseVm(), IDownloadTask {
    var taskId: String? = null

    // 下载链接
    var download: String? = null
        private set

    // pic
    var logoPic: String? = null
        private set

    // 包名
    @SerializedName("productBagName")
    var pkgName: String? = null
        private set
    var productName = ""
        private set

    /**
     * Transient, so Gson leaves the UI callback out of serialization, including toString.
     */
    @Transient
    private var iUiChange: IUiChange? = null

    /**
     * 安装完成
     */
    override fun onInstalled() {
        if (StringUtils.isNotEmpty(taskId)) {
            // taskId must be a decimal integer string, because toInt throws on anything else. The
            // BaseObserver gets no CompositeDisposable, so this request is not tracked by any
            // container.
            TaskService.getInstance().getReward(taskId!!.toInt())
                .subscribe(object : BaseObserver<TaskRewardResult?>(null) {
                    override fun onSuccess(vm: TaskRewardResult?) {
                        Logger.log("##== 任务完成", packageName())
                        // Nothing is notified unless setUiChange ran before the reward came back.
                        if (iUiChange != null) {
                            iUiChange!!.onChange()
                        }
                    }
                })
        }
    }

    override fun packageName(): String {
        // Requires productBagName to have been present in the JSON; !! throws when pkgName is
        // null.
        return pkgName!!
    }

    override fun onDownloadComplete() {
        // 任务ID存在的话 加入下载 监听列表 安装完成后实现广播
        if (StringUtils.isNotEmpty(taskId)) {
            Logger.log("##== 外部导流任务 加入监听安装完成广播 ", packageName())
            AppInstallReceiver.addListener(this)
        } else {
            Logger.log("##== 导流任务下载完成 ", packageName())
        }
    }

    override fun setUiChange(iUiChange: IUiChange) {
        this.iUiChange = iUiChange
    }

}
