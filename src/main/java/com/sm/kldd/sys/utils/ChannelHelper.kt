/*
 * Works out the install channel name by trying several sources in turn and records it in
 * AppInfoData and LocalSpData. getChannel reads TurboHelper first, then the APK file through
 * readChannelFromPath, then two other readers. If all of them fail, it falls back to a name built
 * from the app's English name. The first channel ever seen is saved once and reported as
 * oldChannel on later calls.
 */
package com.sm.kldd.sys.utils

import android.content.Context
import com.android.base.application.BaseApp
import com.android.base.application.strategy
import com.android.base.utils.StringUtils
import com.kwai.monitor.payload.TurboHelper
import com.meituan.android.walle.WalleChannelReader
import com.sm.kldd.config.AppInfoData
import com.sm.kldd.config.LocalSpData
import d.g.a.a.a
import java.io.File

/**
 * 渠道辅助
 */
object ChannelHelper {

    /**
     * 获取apk路径
     * @param context
     * @return
     */
    private fun getApkPath(context: Context): String? {
        return try {
            context.applicationInfo?.sourceDir
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }

    }

    /**
     * 从文件中获取渠道号
     *
     * @param apkFile
     * @return
     */
    private fun readChannelFromFile(apkFile: File): String {
        // Tries a.b first, falls back to a.a, and returns an empty string when both give null.
        val channel = a.b(apkFile)
        return channel ?: (a.a(apkFile) ?: "")
    }

    /**
     * 从Apk中获取渠道号
     *
     * @param context
     * @return
     */
    private fun getApkChannel(context: Context): String {
        return readChannelFromPath(getApkPath(context))
    }

    /**
     * 获取渠道方法
     *
     * @return
     */
    fun getChannel(context: Context?): String {
        // Each later source is consulted only when every earlier one gave an empty string.
        var channel = TurboHelper.getChannel(BaseApp.instance()) ?: ""
        if (StringUtils.isEmpty(channel)) {
            channel = getApkChannel(BaseApp.instance())
            if (StringUtils.isEmpty(channel)) {
                channel = com.bytedance.hume.readapk.a.e(BaseApp.instance()) ?: ""
                if (StringUtils.isEmpty(channel)) {
                    channel = WalleChannelReader.getChannel(BaseApp.instance()) ?: ""
                }
            }
        }

        if (StringUtils.isEmpty(channel)) {
            channel = strategy().appEngName() + "oppo"
        }

        
        // beforeUpdateMarket is written only while it is empty, so it keeps the first channel
        // seen. A later build with another channel sets channel to the new value while oldChannel
        // stays at the first one.
        val beforeChannel = LocalSpData.beforeUpdateMarket
        if (StringUtils.isEmpty(beforeChannel)) {
            AppInfoData.channel = channel
            AppInfoData.oldChannel = channel
            LocalSpData.beforeUpdateMarket = channel
        } else {
            AppInfoData.channel = channel
            AppInfoData.oldChannel = beforeChannel
        }


        return channel
    }

    /**
     * 从路径中获取渠道号
     *
     * @param apkPath
     * @return
     */
    fun readChannelFromPath(apkPath: String?): String {
        return if (StringUtils.isEmpty(apkPath)) {
            ""
        } else readChannelFromFile(File(apkPath!!))
    }
}
