package com.android.base.utils

import android.view.View

/**
 * Makes the view visible; nothing happens on a null view.
 */
fun View?.show() {
    this?.visibility = View.VISIBLE
}

/**
 * Hides the view but keeps its space (INVISIBLE, as ViewUtil.hide); nothing happens on a null view.
 */
fun View?.hide() {
    this?.visibility = View.INVISIBLE
}
