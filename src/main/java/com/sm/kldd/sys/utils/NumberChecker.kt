/*
 * Validates strings with precompiled regex patterns.
 */
package com.sm.kldd.sys.utils

import java.util.regex.Pattern

/**
 * 数字校验
 */
object NumberChecker {

    private val CHINESE_PATTERN = Pattern.compile("[\u4e00-\u9fa5]") // 判断中文
    private val LETTER_PATTERN = Pattern.compile("^[A-Za-z]+$") // 判断字母
    private val NUMBER_PATTERN = Pattern.compile("[0-9]*")// 判断数字

    /**
     * 数字校验
     *
     * @param number
     * @return
     */
    fun matchesDigits(number: String?): Boolean {
        // matches() requires the whole string to be digits, and because the pattern uses *, an
        // empty string also passes.
        return NUMBER_PATTERN.matcher(number).matches()
    }
}
