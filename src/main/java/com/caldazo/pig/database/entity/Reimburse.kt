/*
 * Open serializable entity for a reimbursable expense: amount, date, remark, owning asset and
 * record type, plus reimbursement state and reimbursed amount.
 */
package com.caldazo.pig.database.entity

import java.io.Serializable
import java.math.BigDecimal
import java.util.Date

// 报销信息实体类
open class Reimburse : Serializable {

    /**
     * Values for reimburseState; they are declared var, so they are not compile-time constants.
     */
    companion object {
        // 未报销
        var STATE_NOT_REIMBURSE = 0
        // 已报销
        var STATE_REIMBURSE = 1
    }

    /**
     * Defaults to 0 rather than null, unlike the ids of the other entities.
     */
    var id: Int = 0

    // 金额
    var money: BigDecimal = BigDecimal.ZERO

    // 日期
    var time: Date? = null

    // 备注
    var remark: String? = null

    // 归属哪个资产
    var assetsId: Int = -1

    // 归属哪个 type
    var recordTypeId: Int = 0

    // 报销状态
    var reimburseState : Int = 0

    var createTime: Date? = null

    // 报销金额
    var reimburseMoney: BigDecimal = BigDecimal.ZERO
}
