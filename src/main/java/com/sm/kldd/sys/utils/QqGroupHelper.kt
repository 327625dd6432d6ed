/*
 * Opens a group join page through a deep link built from the given key, or copies the configured
 * group number to the clipboard when no key is given.
 */
package com.sm.kldd.sys.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.android.base.utils.StringUtils
import com.android.base.utils.ClipboardUtil
import com.android.base.utils.ToastUtil
import com.sm.kldd.config.BusConfData

object QqGroupHelper {

    fun openQqGroup(context: Context, key: String) : Boolean {
        if (StringUtils.isEmpty(key)) {
            ClipboardUtil.copy(BusConfData.qq)
            ToastUtil.show("已复制QQ群号")
            // This path returns false, the same result as a failed launch.
            return false
        }

        var success = false
        val intent = Intent()
        intent.data =
            Uri.parse("mqqopensdkapi" + "://" + "bizAgent" + "/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D" + key)
        try {
            context.startActivity(intent)
            success = true
        } catch (e: Exception) {
            ToastUtil.show("未安装手Q或安装的版本不支持～")
        }


        return success
    }
}
