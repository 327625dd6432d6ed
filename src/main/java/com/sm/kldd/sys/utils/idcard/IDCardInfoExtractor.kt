package com.sm.kldd.sys.utils.idcard

import java.util.Calendar

/**
 * Reads the birth date (yyyyMMdd at positions 7-14) of an 18-digit ID number; age is the number
 * of full years from that date until today.
 */
class IDCardInfoExtractor(idCard: String) {

    val age: Int

    init {
        val year = idCard.substring(6, 10).toInt()
        val month = idCard.substring(10, 12).toInt()
        val day = idCard.substring(12, 14).toInt()
        val today = Calendar.getInstance()
        val thisMonth = today.get(Calendar.MONTH) + 1
        val thisDay = today.get(Calendar.DAY_OF_MONTH)
        var years = today.get(Calendar.YEAR) - year
        if (thisMonth < month || (thisMonth == month && thisDay < day)) {
            years--
        }
        age = years
    }
}
