package com.sm.kldd.base.ext

import java.math.BigDecimal

/**
 * Amounts kept as Int are in fen (1/100 yuan); they are shown in yuan, the unit the pages show
 * next to them, without trailing zeros: 150 -> "1.5", 200 -> "2".
 */
object AmountFormatter {

    fun Int.format(): String = BigDecimal(this).movePointLeft(2).stripTrailingZeros().toPlainString()
}
