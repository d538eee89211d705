package com.caldazo.pig.report

import androidx.lifecycle.Observer
import com.caldazo.pig.database.bean.ReimburseBean
import com.caldazo.pig.database.bean.TypeSumMoneyBean
import com.caldazo.pig.database.entity.RecordType
import java.math.BigDecimal

/**
 * Takes the sub-type-merged sums and folds in the unreimbursed part of each reimbursement, then
 * publishes the sorted result.
 */
class ReimburseMergeObserver(
    private val parent: SubSumMergeObserver, private val typeList: ArrayList<TypeSumMoneyBean>
) : Observer<Any> {

    override fun onChanged(value: Any) {

        // Each LiveData emission brings the full list for the range, so the merge is rebuilt from
        // typeList on every change rather than accumulated.
        val reimburses = value as List<ReimburseBean>

        // Copy every bean, so that adding to the sums leaves typeList untouched
        val mergeList = ArrayList<TypeSumMoneyBean>()
        typeList.forEach {
            mergeList.add(
                TypeSumMoneyBean(
                    it.imgName,
                    it.typeName,
                    it.typeSumMoney,
                    it.typeId,
                    it.typeParentId,
                    it.type,
                    it.count
                )
            )
        }

        for (reimburse in reimburses) {
            // The remaining amount is money minus reimburseMoney, e.g. 80 spent with 30 reimbursed
            // leaves 50.
            val money = reimburse.money.subtract(reimburse.reimburseMoney)

            // Skip expense entries whose remaining amount is not positive
            if (this@ReimburseMergeObserver.parent.parent.parent.type == RecordType.TYPE_EXPENSES && money.compareTo(BigDecimal.ZERO) <= 0) continue
            // Skip income entries whose remaining amount is not negative
            if (this@ReimburseMergeObserver.parent.parent.parent.type == RecordType.TYPE_INCOME && money.compareTo(BigDecimal.ZERO) >= 0) continue

            // Add to the entry of the same type if there is one
            var flagFind = false

            // A direct match on typeId wins over any parent lookup below; the first match only
            // gets the amount.
            for (i in 0 until mergeList.size) {
                val item = mergeList[i]
                if (reimburse.recordTypeId == item.typeId) {
                    // The amount is added as abs, so income entries, kept only when negative,
                    // still raise the sum.
                    item.typeSumMoney = item.typeSumMoney.add(money.abs())
                    flagFind = true
                    break
                }
            }

            if (!flagFind) {
                // No entry matched, so the type is looked up among the known record types to
                // decide whether it is top-level or a sub-type.
                for (i in 0 until this@ReimburseMergeObserver.parent.parent.typeSums.size) {
                    val item = this@ReimburseMergeObserver.parent.parent.typeSums[i]
                    if (item.id == reimburse.recordTypeId) {
                        if (item.parentId == RecordType.NO_PARENT_ID) {
                            // Top-level type: add it as a new entry
                            mergeList.add(
                                TypeSumMoneyBean(
                                    item.imgName!!,
                                    item.name!!,
                                    money.abs(),
                                    item.id,
                                    RecordType.NO_PARENT_ID,
                                    this@ReimburseMergeObserver.parent.parent.parent.type,
                                    0
                                )
                            )
                        } else {
                            // Look for the parent item in the mergeList to add to its money.
                            var flagFindParent = false
                            // A sub-type's amount goes to its parent's entry, keeping the list to
                            // top-level types only.
                            for (j in 0 until mergeList.size) {
                                val ii = mergeList[j]
                                if (item.parentId == ii.typeId) {
                                    ii.typeSumMoney = ii.typeSumMoney.add(money.abs())
                                    flagFindParent = true
                                    break
                                }
                            }
                            // Parent not in the list yet: add it as a new top-level entry
                            if (!flagFindParent) {
                                for (k in 0 until this@ReimburseMergeObserver.parent.parent.typeSums.size) {
                                    val pType = this@ReimburseMergeObserver.parent.parent.typeSums[k]
                                    if (pType.id == item.parentId) {
                                        // The new parent entry starts with count 0, since no
                                        // records were counted for it here.
                                        mergeList.add(TypeSumMoneyBean(pType.imgName!!, pType.name!!, money.abs(), pType.id, RecordType.NO_PARENT_ID, this@ReimburseMergeObserver.parent.parent.parent.type, 0))
                                    }
                                }
                            }
                        }
                        // Type ids are matched once; stopping here keeps one reimbursement from
                        // being added twice.
                        break
                    }
                }
            }
        }

        // Largest sums first
        mergeList.sortWith(DescendingSumComparator)

        // Publish the merged sums
        this@ReimburseMergeObserver.parent.parent.parent.result.value = mergeList
    }
}
