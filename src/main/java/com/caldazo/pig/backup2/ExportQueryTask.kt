/*
 * Runs as a delayed task on the presenter's root view, observing all records from BackupRepository
 * under the activity and passing them to ExportRecordsObserver.
 */
package com.caldazo.pig.backup2

import androidx.lifecycle.Observer
import com.caldazo.pig.database.bean.RecordBean
import com.caldazo.pig.backup.BackupRepository

class ExportQueryTask(private val presenter: ExportItemPresenter) : Runnable {
    override fun run() {
        val repo = ExportItemPresenter.getPContext(presenter).getViewModel<BackupRepository>(BackupRepository::class.java)
        repo.getRecords().let { it.observe(ExportItemPresenter.getPContext(presenter).activity, ExportRecordsObserver(presenter, it)) }
    }
}
