/*
 * Serializable record of one adjustment to an asset's amount, keeping the amounts before and after
 * plus the owning asset id.
 */
package com.caldazo.pig.database.entity

import java.io.Serializable
import java.math.BigDecimal
import java.util.Date

class AssetsModifyRecord(
        // 资产 ID
        var assetsId: Int,
        // 调整后金额
        var money: BigDecimal,
        // 调整前金额
        var moneyBefore: BigDecimal) : Serializable {

    var id: Int? = null

    // 调整时间
    var createTime: Date = Date()

    // 状态
    var state: Int = 0
}
