/*
 * Builds a shareable invite image and sends it to a chat app chosen by a channel string. show()
 * stores the activity and channel, inflates and fills the share layout, then asks ShareRepository
 * for a share URL. When that arrives, the callback turns the URL into a bitmap for ivQrCode,
 * renders the whole layout off-screen into a bitmap, writes it to a cache file and passes the file
 * to the send helpers in the companion. binding is only set by bindViews(), so the network
 * callback depends on show() having inflated it first.
 */
package com.sm.kldd.bus.function.helper

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.FileProvider
import com.android.base.application.BaseApp
import com.android.base.application.strategy
import com.android.base.glide.GlideManager
import com.android.base.helper.download.DownloadHelper
import com.android.base.io.IoUtils
import com.android.base.net.exception.ApiException
import com.android.base.util.DisplayUtils
import com.android.base.util.Logger
import com.android.base.utils.ToastUtil
import com.sm.kldd.R
import com.sm.kldd.bus.net.remote.base.BaseObserver
import com.sm.kldd.bus.net.remote.model.VmShareUrl
import com.sm.kldd.api.service.ShareRepository
import com.sm.kldd.core.ad.StatReporter
import com.sm.kldd.config.UserData
import com.sm.kldd.databinding.LayoutShareBinding
import com.sm.kldd.sys.utils.AppFileProvider
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream

/**
 * Instances come only from newInstance(); each one holds one activity, channel and inflated layout
 * for a single share.
 */
class ShareHelper private constructor() {

    private var shareChannel: String? = null
    private var activity: Activity? = null

    private lateinit var binding: LayoutShareBinding

    companion object {
        /**
         * Read once when the companion loads; captureView() uses them to size the off-screen
         * layout.
         */
        private val screenWidth = DisplayUtils.getScreenWidth()
        private val screenHeight = DisplayUtils.getScreenHeight()
        private val qrSize = DisplayUtils.dp2px(90)

        fun newInstance(): ShareHelper {
            return ShareHelper()
        }

        private fun qqComponent(): ComponentName {
            return ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity")
        }

        private fun wechatComponent(): ComponentName {
            return ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI")
        }

        private fun momentComponent(): ComponentName {
            return ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI")
        }

        /**
         * Depth-first delete: children are removed before their parent directory. If listFiles()
         * returns null (for example for a plain file), it returns early and the final delete is
         * skipped.
         */
        private fun deleteRecursively(file: File) {
            if (file.exists()) {
                val files = file.listFiles() ?: return
                for (f in files) {
                    if (f.isDirectory) {
                        deleteRecursively(f)
                    } else {
                        f.delete()
                    }
                }
            }
            file.delete()
        }

        /**
         * The folder is emptied before each write, so only the newest share image is kept on disk.
         * The file name carries the current time in milliseconds.
         */
        private fun writeBitmapToCache(bitmap: Bitmap?): File {
            val path = DownloadHelper.getDownloadDir().toString() + File.separator + "sharePicsss"
            val fileDir = File(path)

            deleteRecursively(fileDir)
            if (!fileDir.exists()) {
                fileDir.mkdir()
            }

            val tagFile = File(path + File.separator + System.currentTimeMillis() + "_share.png")
            var fos: FileOutputStream? = null
            try {
                fos = FileOutputStream(tagFile)
                // A null bitmap leaves an empty file, which still exists, so saveShareImage()
                // would still return it.
                bitmap?.compress(Bitmap.CompressFormat.JPEG, 30, fos)
            } catch (e: FileNotFoundException) {
                // When the stream can't be opened, no file is created, and saveShareImage() then
                // returns null and nothing is shared.
                e.printStackTrace()
            } finally {
                IoUtils.closeQuietly(fos)
            }
            return tagFile
        }

        /**
         * Sends one image to a fixed component through a chooser. Only ActivityNotFoundException
         * is caught, and it becomes a toast.
         */
        fun sendImage(activity: Activity?, file: File?, name: ComponentName?) {
            if (activity == null) {
                return
            }
            try {
                val intent = Intent(Intent.ACTION_SEND)

                var imageUri: Uri
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                    imageUri = FileProvider.getUriForFile(
                            BaseApp.instance().applicationContext,
                            AppFileProvider::class.java.name, file!!)//通过FileProvider创建一个content类型的Uri(android 7.0需要这样的方法跨应用访问)
                } else {
                    imageUri = Uri.fromFile(file)
                }

                intent.type = "image/*"
                intent.putExtra(Intent.EXTRA_STREAM, imageUri)
                intent.component = name
                activity.startActivity(Intent.createChooser(intent, "分享"))
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
                ToastUtil.show("未安装微信")
            }
        }

        /**
         * Same flow as sendImage(), but it also adds desc under the "Kdescription" extra and
         * always targets momentComponent(). It returns silently when the file is null instead of
         * relying on a non-null assertion.
         */
        fun shareToMoments(activity: Activity?, desc: String?, file: File?) {
            if (activity == null || file == null) {
                return
            }

            try {
                val intent = Intent(Intent.ACTION_SEND)
                intent.putExtra("Kdescription", desc)

                val imageUri: Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                    FileProvider.getUriForFile(
                            BaseApp.instance().applicationContext,
                            AppFileProvider::class.java.name, file)//通过FileProvider创建一个content类型的Uri(android 7.0需要这样的方法跨应用访问)
                } else {
                    Uri.fromFile(file)
                }

                intent.type = "image/*"
                intent.putExtra(Intent.EXTRA_STREAM, imageUri)
                intent.component = momentComponent()
                activity.startActivity(Intent.createChooser(intent, "分享"))
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
                ToastUtil.show("未安装微信")
            }
        }

        fun shareToQq(activity: Activity?, file: File?) {
            sendImage(activity, file, qqComponent())
        }

        fun shareToWechat(activity: Activity?, file: File?) {
            sendImage(activity, file, wechatComponent())
        }
    }

    /**
     * Does nothing and returns this when the activity is null or destroyed, so binding stays
     * uninitialized and no request is made. Otherwise the rest of the share runs asynchronously
     * after the URL request.
     */
    fun show(activity: Activity?, shareChannel: String?): ShareHelper {
        if (activity == null || activity.isDestroyed) {
            return this
        }
        this.activity = activity
        this.shareChannel = shareChannel
        bindViews()
        requestShareUrl()
        return this
    }

    private fun bindViews() {
        binding = LayoutShareBinding.inflate(LayoutInflater.from(activity), null, false)
        binding.tvInviteCode.text = "我的邀请码：" + UserData.userId
        val builder = GlideManager.with(activity!!).load(UserData.photoUrl)
                .override(DisplayUtils.dp2px(50), DisplayUtils.dp2px(50))
                .placeholder(R.mipmap.share_avatar_default)
        builder.into(binding.ivAvatar)
        val appName = strategy().appChiName()
        var userName = UserData.getDisplayName()
        // Names of five or more characters are cut to the first five plus "..". For example,
        // "Alexander" (9) becomes "Alexa..", and "Alice" (5) becomes "Alice..".
        if (userName.length >= 5) {
            userName = userName.substring(0, 5) + ".."
        }
        // trimIndent() strips the common leading whitespace, leaving three lines with the user
        // name and app name filled in.
        binding.tvSlogan.text = """
             Hi，我是$userName
             一起来体验$appName，
             享受轻松挣钱的快乐吧～
             """.trimIndent()
    }

    private fun requestShareUrl() {      //通过分享链接的 API获取分享的链接地址
        ShareRepository.getInstance().getShareUrl().subscribe(object : BaseObserver<VmShareUrl>(null) {
            override fun onSuccess(vmShareUrl: VmShareUrl?) {
                // The put calls run on the builder before url is read, so whatever they add is
                // part of the final link.
                val urlBuilder = UrlBuilder.create(vmShareUrl?.shareUrl)
                urlBuilder!!.run {
                    putEnv()
                    putOs()
                    putPkgId()
                    putUserId()
                }
                val url = urlBuilder.url
                Logger.log("分享链接==$url")
                // The result is null-checked, sized qrSize by qrSize and shown in ivQrCode before
                // the layout is captured. The capture therefore includes it.
                val bitmap = com.dtr.zxing.a.a.a(url, qrSize, qrSize)
                if (bitmap == null) {
                    ToastUtil.show("处理失败，请重试！")
                    return
                }
                binding.ivQrCode.setImageBitmap(bitmap)
                saveAndShare()
            }

            override fun onFailure(e: ApiException?) {
                super.onFailure(e)
                ToastUtil.show("获取分享链接失败，请稍后再试！")
            }

        })
    }

    private fun saveShareImage(bitmap: Bitmap): File? {  //保存分享的图片
        val tagFile = writeBitmapToCache(bitmap)
        return if (tagFile.exists()) {
            Logger.log("微信分享图 路径=" + tagFile.absolutePath)
            tagFile
        } else {
            null
        }
    }

    /**
     * Checked after the network reply, because the activity may have been destroyed while the
     * request was in flight.
     */
    private fun isActivityAlive(): Boolean {
        return activity != null && !activity!!.isDestroyed
    }

    /**
     * "qq" and "qzone" both go to the same QQ target. Any other value sends nothing, though the
     * stat event is reported first in every case.
     */
    private fun shareToChannel(tagFile: File) {  //通过channel判别平台，进行相应的分享渠道的分享
        StatReporter.report("send_invite", 5)
        if ("wechat" == shareChannel) {
            shareToWechat(activity, tagFile)
        } else if ("qq" == shareChannel || "qzone" == shareChannel) {
            shareToQq(activity, tagFile)
        } else if ("moment" == shareChannel) {
            shareToMoments(activity, "", tagFile)
        }
    }

    private fun saveAndShare() {  //分享事件的发送
        if (!isActivityAlive()) {
            return
        }
        val tagFile = saveShareImage(captureView())
        if (tagFile != null) {
            shareToChannel(tagFile)
        }
    }

    /**
     * The inflated root has no parent and is never attached to a window, so it has never been
     * measured or laid out. Forcing EXACTLY specs at screen size gives it real dimensions. Without
     * this, the measured size would be 0 and Bitmap.createBitmap would throw.
     */
    private fun captureView(): Bitmap {
        val specWidth = View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.EXACTLY)
        val specHeight = View.MeasureSpec.makeMeasureSpec(screenHeight, View.MeasureSpec.EXACTLY)
        binding.root.measure(specWidth, specHeight) //重新测量视图
        binding.root.layout(0, 0, binding.root.measuredWidth, binding.root.measuredHeight)  //重新放置视图的大小
        val bitmap = Bitmap.createBitmap(binding.root.measuredWidth, binding.root.measuredHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // Draws the view tree into the bitmap-backed canvas, capturing the text, avatar and QR
        // image as they are at this moment.
        binding.root.draw(canvas)
        return bitmap
    }

}
