/*
 * Maps money and dates to longs: bigDecimalToLong drops any fraction, dates become epoch
 * milliseconds, and null passes through both ways.
 */
package com.caldazo.pig.database.convert

import java.math.BigDecimal
import java.util.Date

object Converters {
  @JvmStatic
  fun bigDecimalToLong(bigDecimal: BigDecimal): Long = bigDecimal.toLong()

  @JvmStatic
  fun dateToLong(date: Date?): Long? = date?.time

  @JvmStatic
  fun longToDate(timestamp: Long?): Date? = timestamp?.let { Date(it) }
}
