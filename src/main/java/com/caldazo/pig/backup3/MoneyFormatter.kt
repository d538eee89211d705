/*
 * Turns an amount stored in hundredths into text with only as many decimals as it has, e.g. 12340
 * becomes "123.4".
 */
package com.caldazo.pig.backup3

import java.math.BigDecimal
import java.text.DecimalFormat

object MoneyFormatter {
  fun formatMoney(money: BigDecimal?): String {
    money?.let {
      // stored amounts are in hundredths
      val fixedMoney = it.divide(BigDecimal(100))
      val moneyString: String = fixedMoney.toPlainString()
      val moneyStrings = moneyString.split(".")
      // The decimals left after dividing pick the pattern: 12345 gives "123.45" and "#0.00", while
      // 12300 gives "123" and "#".
      val formatter = if (moneyStrings.size == 2) {
        if (moneyStrings[1].length == 1) {
          DecimalFormat("#0.0")
        } else {
          DecimalFormat("#0.00")
        }
      } else {
        DecimalFormat("#")
      }
      return formatter.format(fixedMoney)
    } ?: kotlin.run {
      return "0"
    }
  }

  fun formatMoneyOrZero(money: BigDecimal?): String {
    // toInt() truncates, so a raw value below one also gives "0.00", while formatMoney returns "0"
    // for null.
    return if (money == null || money.toInt() == 0) {
      "0.00"
    } else {
      formatMoney(money)
    }
  }
}
