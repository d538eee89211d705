/*
 * Serializable asset record with name, icon, type, remark, and initial and current amounts; the
 * edit screen shows money divided by 100.
 */
package com.caldazo.pig.database.entity

import java.io.Serializable
import java.math.BigDecimal
import java.util.Date

class Assets(
        // 资产名称
        var name: String,
        // 图标名称
        var imgName: String,
        // 资产类型
        var type: Int,
        // 备注
        var remark: String,
        // 初始金额
        var initMoney: BigDecimal,
        // 当前金额
        var money: BigDecimal) : Serializable {

    /**
     * Null until assigned, since the constructor never sets it.
     */
    var id: Int? = null

    var createTime: Date = Date()
    // 排序
    var ranking: Int? = 0
    // 状态
    var state: Int = 0
}
