/*
 * Adds the unreimbursed remainders of reimbursement rows to copies of the stored type sums, then
 * sorts and publishes the list. Only rows whose record type is the loader's typeId, or a direct
 * child of it, are counted.
 */
package com.caldazo.pig.report

import androidx.lifecycle.Observer

import com.caldazo.pig.database.bean.ReimburseBean
import com.caldazo.pig.database.bean.TypeSumMoneyBean
import com.caldazo.pig.database.entity.RecordType

import java.math.BigDecimal

class TypeSumObserver(val owner: ReportLoadObserver, val recordTypes: List<RecordType>): Observer<Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun onChanged(t: Any?) {
        val list = mutableListOf<TypeSumMoneyBean>()
        // Each stored bean is copied, so the additions below leave typeSumBeans unchanged.
        owner.typeSumBeans.forEach {
            list.add(TypeSumMoneyBean(it.imgName, it.typeName, it.typeSumMoney, it.typeId, it.typeParentId, it.type, it.count))
        }
        (t as List<ReimburseBean>).forEach { reimburseBean ->
            for (type in recordTypes) {
                if (type.id == reimburseBean.recordTypeId) {
                    // A row whose type matches but is neither the loader's type nor a child of it
                    // is dropped, and the break ends the search for its type.
                    if (type.id != owner.owner.typeId && type.parentId != owner.owner.typeId) {
                        break
                    }

                    val money = reimburseBean.money.subtract(reimburseBean.reimburseMoney)

                    // Skip amounts whose sign does not match the record type.
                    if (type.type == RecordType.TYPE_EXPENSES && money < BigDecimal.ZERO) {
                        continue
                    }
                    if (type.type == RecordType.TYPE_INCOME && money > BigDecimal.ZERO) {
                        continue
                    }

                    var alreadyExist = false
                    // A row joins the entry of its own type or of its parent type, whichever comes
                    // first in the list. For example, a remainder of 60 on a child type adds 60 to
                    // its parent's entry.
                    for (bean in list) {
                        if (type.id == bean.typeId) {
                            alreadyExist = true
                            bean.typeSumMoney = bean.typeSumMoney.add(money.abs())
                            break
                        }
                        if (type.parentId == bean.typeId) {
                            alreadyExist = true
                            bean.typeSumMoney = bean.typeSumMoney.add(money.abs())
                            break
                        }
                    }
                    if (!alreadyExist) {
                        // New entries start with count 0, since only amounts are tallied here.
                        list.add(TypeSumMoneyBean(type.imgName!!, type.name!!, money.abs(), type.id, type.parentId, type.type, 0))
                    }
                    break
                }
            }
        }
        list.sortWith(DescendingSumComparator)
        owner.owner.result.value = list
    }
}
