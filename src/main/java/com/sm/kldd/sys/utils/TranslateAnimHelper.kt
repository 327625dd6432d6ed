/*
 * Runs short, linear vertical slide animations on a view's translationY, each lasting 380 ms.
 */
package com.sm.kldd.sys.utils

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.LinearInterpolator
import com.android.base.util.DisplayUtils

object TranslateAnimHelper {

    /**
     * 从下方平移进入
     *
     * @param view
     */
    fun slideIn(view: View?) {
        if (view == null) return
        // Starts 200 pixels below the view's laid-out position and moves up to it.
        val animator = ObjectAnimator.ofFloat(view, "translationY", 200f, 0f)
        animator.duration = 380
        animator.interpolator = LinearInterpolator()
        animator.start()
    }

    /**
     * 向上平移退出，返回启动的动画
     *
     * @param view
     */
    fun slideOut(view: View?): Animator? {
        if (view == null) return null
        // Moves up by 20 dp converted to pixels. The started animator is returned so the caller
        // can attach listeners or cancel it, and translationY stays offset after it ends.
        val animator =
            ObjectAnimator.ofFloat(
                view, "translationY", 0f,
                -DisplayUtils.dp2px(20).toFloat()
            )
        animator.duration = 380
        animator.interpolator = LinearInterpolator()
        animator.start()
        return animator
    }
}
