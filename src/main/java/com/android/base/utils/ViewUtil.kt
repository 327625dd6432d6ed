package com.android.base.utils

import android.graphics.Paint
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/**
 * 视图显示/隐藏等小工具。show/visible/showAll 显示，gone 移除占位，hide 隐藏但保留占位。
 */
object ViewUtil {

    /**
     * Moves the view down by the status bar's height (added to its top margin), for pages drawn
     * under the status bar.
     */
    fun fitStatusBar(view: View) {
        val resId = view.resources.getIdentifier("status_bar_height", "dimen", "android")
        val height = if (resId > 0) view.resources.getDimensionPixelSize(resId) else 0
        val params = view.layoutParams
        if (params is ViewGroup.MarginLayoutParams) {
            params.topMargin += height
            view.layoutParams = params
        }
    }

    fun show(vararg views: View) {
        setVisibility(View.VISIBLE, views)
    }

    fun visible(vararg views: View) {
        setVisibility(View.VISIBLE, views)
    }

    fun showAll(vararg views: View) {
        setVisibility(View.VISIBLE, views)
    }

    fun gone(vararg views: View) {
        setVisibility(View.GONE, views)
    }

    fun hide(vararg views: View) {
        setVisibility(View.INVISIBLE, views)
    }

    /**
     * Underlines the text, the look of the text links on the pages.
     */
    fun applyStyle(textView: TextView) {
        textView.paint.flags = textView.paint.flags or Paint.UNDERLINE_TEXT_FLAG
        textView.paint.isAntiAlias = true
    }

    fun <T : View> find(view: View, id: Int): T {
        return view.findViewById(id)
    }

    private fun setVisibility(visibility: Int, views: Array<out View>) {
        for (view in views) {
            view.visibility = visibility
        }
    }
}
