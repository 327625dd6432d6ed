package com.android.base.glide

import android.app.Activity
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

/**
 * Glide 请求入口，请求随页面的生命周期暂停和取消。
 */
object GlideManager {

    fun with(activity: Activity): RequestManager {
        return Glide.with(activity)
    }

    fun with(fragment: Fragment): RequestManager {
        return Glide.with(fragment)
    }
}
