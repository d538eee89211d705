/*
 * When the record types arrive, removes this lifecycle owner's observers from the loader's shared
 * LiveData, repoints that reference to the reimbursements between the loader's dates, and observes
 * them with a TypeSumObserver that carries the types.
 */
package com.caldazo.pig.report

import androidx.lifecycle.Observer

import com.caldazo.pig.database.bean.TypeSumMoneyBean
import com.caldazo.pig.database.entity.RecordType
import com.caldazo.pig.report.FinanceRepositoryImpl.ReportLoader

class ReportLoadObserver(val owner: ReportLoader, val typeSumBeans: List<TypeSumMoneyBean>) : Observer<Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun onChanged(t: Any?) {
        val recordTypes = t as List<RecordType>
        owner.liveDataRef.element.removeObservers(owner.lifecycleOwner)
        owner.liveDataRef.element = owner.repository.database
            .reimburseDao().getReimbursesBetween(owner.startDate, owner.endDate)
        owner.liveDataRef.element.observe(owner.lifecycleOwner, TypeSumObserver(this, recordTypes))
    }
}
