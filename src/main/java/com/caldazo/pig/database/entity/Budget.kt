/*
 * Serializable monthly budget amount; the constructor month seeds a mutable nullable property, and
 * recordTypeId defaults to -1.
 */
package com.caldazo.pig.database.entity

import java.io.Serializable
import java.math.BigDecimal
import java.util.Date

class Budget(
    // 月份
    month: Date?,
    // 预算金额
    var money: BigDecimal) : Serializable {

    var id: Int? = null

    // 类型 ID
    var recordTypeId: Int = -1

    // 备注
    var remark: String = ""

    var month: Date? = month
}
