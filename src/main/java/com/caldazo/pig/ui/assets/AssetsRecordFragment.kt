/*
 * Shows the asset's records merged with its reimbursements, observing two LiveData sources from
 * the activity-scoped AssetsViewModel. Each observer stores its latest list in a field and then
 * rebuilds the whole list from both, so whichever arrives first is built with the other still null
 * until it emits.
 */
package com.caldazo.pig.ui.assets

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.caldazo.pig.database.bean.RecordBean
import com.caldazo.pig.database.bean.ReimburseBean
import com.caldazo.pig.ui.common.RecordListBuilder

class AssetsRecordFragment : AssetsBaseFragment() {
    private var reimburses: List<ReimburseBean>? = null
    private var records: List<RecordBean>? = null

    override fun initListeners() {
        val vm = ViewModelProviders.of(activity!!, getViewModelFactory()).get(AssetsViewModel::class.java)
        vm.getRecords(assets.id!!).observe(this, Observer<List<RecordBean>> {
            records = it
            setItems(RecordListBuilder.buildListItems(records, ArrayList(), reimburses))
        })
        vm.getReimburseRecords(assets.id!!).observe(this, Observer {
            reimburses = it
            setItems(RecordListBuilder.buildListItems(records, ArrayList(), reimburses))
        })
    }

    override fun refreshData() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
