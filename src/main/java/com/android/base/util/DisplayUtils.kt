package com.android.base.util

import com.android.base.application.BaseApp

/**
 * 屏幕尺寸与单位换算，按当前应用的屏幕参数计算。
 */
object DisplayUtils {

    private val density: Float
        get() = BaseApp.instance().resources.displayMetrics.density

    fun getScreenWidth(): Int {
        return BaseApp.instance().resources.displayMetrics.widthPixels
    }

    fun getScreenHeight(): Int {
        return BaseApp.instance().resources.displayMetrics.heightPixels
    }

    /**
     * Rounded to the nearest pixel.
     */
    fun dp2px(dp: Int): Int {
        return (dp * density + 0.5f).toInt()
    }

    fun px2dp(px: Int): Int {
        return (px / density + 0.5f).toInt()
    }
}
