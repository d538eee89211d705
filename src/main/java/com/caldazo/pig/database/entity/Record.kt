package com.caldazo.pig.database.entity

import java.io.Serializable
import java.math.BigDecimal
import java.util.Date

// 记账记录实体类
open class Record : Serializable {

    /**
     * 0 until the row is stored; the insert turns an id of 0 into a new row id.
     */
    var id: Int = 0

    // 金额
    var money: BigDecimal = BigDecimal.ZERO

    // 备注
    var remark: String? = null

    // 日期
    var time: Date? = null

    // 创建时间
    var createTime: Date? = null

    // 归属哪个 type
    var recordTypeId: Int = 0

    // 归属哪个资产
    var assetsId: Int? = null
}
