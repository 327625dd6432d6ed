package com.sm.kldd.sys.utils.idcard

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Checks an 18-digit resident ID number: a known province code in the first two digits, a real
 * birth date (yyyyMMdd at positions 7-14, not in the future) and the ISO 7064 MOD 11-2 check
 * character at the end (0-9 or X).
 */
class IdCardValidator {

    private val provinces = setOf(
        11, 12, 13, 14, 15, 21, 22, 23, 31, 32, 33, 34, 35, 36, 37, 41, 42, 43, 44, 45, 46,
        50, 51, 52, 53, 54, 61, 62, 63, 64, 65, 71, 81, 82
    )
    private val weights = intArrayOf(7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2)
    private val checkChars = "10X98765432"

    fun isValid(idCard: String): Boolean {
        val id = idCard.uppercase(Locale.ROOT)
        if (!id.matches(Regex("\\d{17}[0-9X]"))) {
            return false
        }
        if (id.substring(0, 2).toInt() !in provinces) {
            return false
        }
        val format = SimpleDateFormat("yyyyMMdd", Locale.ROOT)
        format.isLenient = false
        val birth = try {
            format.parse(id.substring(6, 14))
        } catch (e: ParseException) {
            return false
        }
        if (birth == null || birth.after(Date())) {
            return false
        }
        var sum = 0
        for (i in 0 until 17) {
            sum += (id[i] - '0') * weights[i]
        }
        return checkChars[sum % 11] == id[17]
    }
}
