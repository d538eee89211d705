package com.caldazo.pig.backup2

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.caldazo.pig.database.bean.RecordBean

/**
 * Hands the first list of records to the export and stops observing, so later changes in the
 * records do not write the file again.
 */
class ExportRecordsObserver(private val presenter: ExportItemPresenter, private val records: LiveData<List<RecordBean>>) : Observer<List<RecordBean>> {
    override fun onChanged(list: List<RecordBean>) {
        // Removed before the export runs, so only the first delivered list reaches it, even if the
        // records change during the export.
        records.removeObserver(this)
        ExportItemPresenter.onRecordsLoaded(presenter, list)
    }
}
