// Stand-in for the ByteDance channel SDK's APK reader (an obfuscated class; e(Context) reads the
// channel its packer adds to the APK). Builds here carry no such channel, so e returns null and
// the app tries its next channel source.
package com.bytedance.hume.readapk

import android.content.Context

object a {

    @JvmStatic
    fun e(context: Context): String? {
        return null
    }
}
