package com.android.base.utils

object StringUtils {

    /**
     * True for null and "" (whitespace is not empty).
     */
    fun isEmpty(str: String?): Boolean {
        return str == null || str.isEmpty()
    }

    fun isNotEmpty(str: String?): Boolean {
        return !isEmpty(str)
    }

    /**
     * False for a null string.
     */
    fun contains(str: String?, search: String): Boolean {
        return str != null && str.contains(search)
    }
}
