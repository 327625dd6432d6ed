package com.android.base.utils

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan

/**
 * 文字着色：SpanBuilder.of(text).color(color, start, end).build()
 */
class SpanBuilder private constructor(text: String) {

    private val spannable = SpannableString(text)

    /**
     * Colours the characters from start (inclusive) to end (exclusive). Adds to this builder and
     * returns it, so calls can be chained or made one by one.
     */
    fun color(color: Int, start: Int, end: Int): SpanBuilder {
        spannable.setSpan(ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return this
    }

    fun build(): SpannableString {
        return spannable
    }

    companion object {
        fun of(text: String): SpanBuilder {
            return SpanBuilder(text)
        }
    }
}
