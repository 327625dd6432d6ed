package com.android.base.helper.download

import android.os.Environment
import com.android.base.application.BaseApp
import java.io.File

object DownloadHelper {
    /**
     * The app's download folder: Download under the external files dir, or under the internal
     * files dir when there is no external storage. Created when missing.
     */
    @JvmStatic
    fun getDownloadDir(): File {
        val app = BaseApp.instance()
        val dir = app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) ?: File(app.filesDir, "download")
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return dir
    }
}
