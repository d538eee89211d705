/*
 * Folds sub-type sums into the top-level sums received from TypeSumQueryObserver, then passes the
 * merged list to a new reimbursement query. Each emission works on copies of the top-level beans.
 * It adds each sub-type sum to its parent's entry, or turns it into a new top-level entry. It then
 * detaches the previous reimbursement observer before attaching a ReimburseMergeObserver to the
 * new query.
 */
package com.caldazo.pig.report

import androidx.lifecycle.Observer
import com.caldazo.pig.database.bean.TypeSumMoneyBean
import com.caldazo.pig.database.entity.RecordType

/**
 * Adds the sub-type sums to their top-level types, then observes the reimbursements.
 */
class SubSumMergeObserver(
    val parent: TypeSumQueryObserver, private val typeSums: List<TypeSumMoneyBean>
) : Observer<Any?> {

    override fun onChanged(value: Any?) {

        val typeSumList = value as List<TypeSumMoneyBean?>
        val finalList: ArrayList<TypeSumMoneyBean> = ArrayList()

        // Copy typeSums data
        for (temp in this@SubSumMergeObserver.typeSums) {
            finalList.add(
                TypeSumMoneyBean(
                    temp.imgName,
                    temp.typeName,
                    temp.typeSumMoney,
                    temp.typeId,
                    temp.typeParentId,
                    temp.type,
                    temp.count
                )
            )
        }

        // Example: if the copied list holds type 1 at 50, a sub-type sum of 20 with typeParentId 1
        // raises that entry to 70. A null element throws NullPointerException at data!!.
        for (data in typeSumList) {
            var isFound = false
            for (itemMoney in finalList) {
                // Find level 1 classification
                if (data!!.typeParentId == itemMoney.typeId) {
                    itemMoney.typeSumMoney = itemMoney.typeSumMoney.add(data.typeSumMoney)
                    isFound = true
                    break
                }
            }
            // If the parent type is in parent.typeSums, the sub-type bean is rewritten in place as
            // that parent and appended. A later sum with the same parent then adds to it, so 10
            // and then 4 give 14. If the parent is not found, the bean is appended unchanged.
            if (!isFound) {
                for (item in this@SubSumMergeObserver.parent.typeSums) {
                    if (item.id == data!!.typeParentId) {
                        data.typeParentId = RecordType.NO_PARENT_ID
                        data.typeId = item.id
                        data.imgName = item.imgName!!
                        data.typeName = item.name!!
                        break
                    }
                }
                finalList.add(data!!)
            }
        }

        // Re-observe the reimbursements within the date range
        with(this@SubSumMergeObserver.parent.parent.reimburseLiveData) {
            // Without this step, each emission would leave another ReimburseMergeObserver attached
            // to the old query.
            this.element.removeObservers(parent.parent.owner)
            this.element =
                this@SubSumMergeObserver.parent.parent.repository.database.reimburseDao()
                    .getReimbursesBetween(
                        this@SubSumMergeObserver.parent.parent.startDate,
                        this@SubSumMergeObserver.parent.parent.endDate
                    )
            this.element.observe(
                this@SubSumMergeObserver.parent.parent.owner,
                ReimburseMergeObserver(this@SubSumMergeObserver, finalList)
            )
        }
    }
}
