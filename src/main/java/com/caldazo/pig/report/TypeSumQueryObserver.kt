package com.caldazo.pig.report

import androidx.lifecycle.Observer
import com.caldazo.pig.database.bean.TypeSumMoneyBean
import com.caldazo.pig.database.entity.RecordType

/**
 * Receives the top-level type sums, then observes the sub-type sums of the same range and type.
 */
class TypeSumQueryObserver(
    val parent: FinanceRepositoryImpl.RecordTypeObserver, val typeSums: List<RecordType>
) : Observer<Any?> {
    /**
     * Each emission of the top-level sums swaps the sub-type query for a new one, so only the
     * latest range and type are observed.
     */
    override fun onChanged(value: Any?) {
        val data = value as List<TypeSumMoneyBean>

        // The observer of the previous query has to be removed before the query is replaced
        with(this@TypeSumQueryObserver.parent.typeSumLiveData) {
            // Without this removal the old SubSumMergeObserver would keep firing alongside the new
            // one.
            this.element.removeObservers(this@TypeSumQueryObserver.parent.owner)
            this.element =
                this@TypeSumQueryObserver.parent.repository.database.recordDao().getSubTypeSum(
                    parent.startDate,
                    parent.endDate,
                    parent.type
                )
            // The sub-type sums get merged into these top-level sums
            this.element.observe(
                this@TypeSumQueryObserver.parent.owner,
                SubSumMergeObserver(this@TypeSumQueryObserver, data)
            )
        }
    }
}
