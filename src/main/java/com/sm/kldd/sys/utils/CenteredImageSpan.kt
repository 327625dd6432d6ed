/*
 * Places a drawable inside a line of text, centred vertically: getSize sets the line's font
 * metrics around the image and reports its width, and draw then translates the canvas to a centred
 * y before drawing.
 */
package com.sm.kldd.sys.utils

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

class CenteredImageSpan(drawable: Drawable?) : ImageSpan(drawable!!) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        paint.color = Color.WHITE
    }

    override fun draw(
        canvas: Canvas,
        text: CharSequence,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        canvas.save()
        // 图片在行内垂直居中
        val transY = top + (bottom - top - drawable.bounds.bottom) / 2
        canvas.translate(x, transY.toFloat())
        drawable.draw(canvas)
        canvas.restore()
    }

    override fun getSize(
        paint: Paint,
        text: CharSequence,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        val rect = drawable.bounds

        val lineHeight = Rect(rect)
        if (fm != null) {
            val fmPaint = paint.fontMetricsInt
            var fontHeight = fmPaint.bottom - fmPaint.top
            var drHeight = rect.bottom - rect.top

            // Centres the metrics on the image's midpoint: a 40 high image with a 20 high font
            // gives top = 20 - 5 = 15 and bottom = 25, so ascent becomes -25 and descent 15.
            var top = drHeight / 2 - fontHeight / 4
            var bottom = drHeight / 2 + fontHeight / 4

            fm.ascent = -bottom
            fm.top = -bottom
            fm.bottom = top
            fm.descent = top
        }
        // The reserved width is the drawable's right bound plus 5 pixels of trailing space.
        return rect.right + 5
    }
}
