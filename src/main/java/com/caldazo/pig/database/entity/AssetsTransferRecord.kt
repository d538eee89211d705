package com.caldazo.pig.database.entity

import java.io.Serializable
import java.math.BigDecimal
import java.util.Date

// 资产转账记录实体类
open class AssetsTransferRecord() : Serializable {

    /**
     * Stays null until a row id is assigned.
     */
    var id: Int? = null

    // 状态
    var state: Int = 0

    // 创建时间
    var createTime: Date = Date()

    // 转账日期
    var time: Date? = null

    // 转出资产 ID
    var assetsIdFrom: Int = 0

    // 转入资产 ID
    var assetsIdTo: Int = 0

    // 备注
    var remark: String = ""

    // 金额
    var money: BigDecimal = BigDecimal.ZERO

    /**
     * Builds an unsaved transfer: id stays null, state stays 0, createTime is the moment of
     * construction, and time may be null.
     */
    constructor(assetsIdFrom: Int, assetsIdTo: Int, money: BigDecimal, time: Date?, remark: String) : this() {
        this.assetsIdFrom = assetsIdFrom
        this.assetsIdTo = assetsIdTo
        this.money = money
        this.time = time
        this.remark = remark
    }
}
