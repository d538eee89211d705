/*
 * The range version of ExportQueryTask: when the delayed post fires, it asks BackupRepository for
 * records between the two dates, which the presenter has already ordered, and observes them with
 * ExportRecordsObserver under the activity.
 */
package com.caldazo.pig.backup2

import androidx.lifecycle.Observer
import com.caldazo.pig.database.bean.RecordBean
import com.caldazo.pig.backup.BackupRepository
import java.util.Date

class ExportRangeQueryTask(private val presenter: ExportItemPresenter, private val beginDate: Date, private val endDate: Date) : Runnable {

    override fun run() {
        val repo = ExportItemPresenter.getPContext(presenter).getViewModel<BackupRepository>(BackupRepository::class.java)
        repo.getRecordsBetween(beginDate, endDate).let { it.observe(ExportItemPresenter.getPContext(presenter).activity, ExportRecordsObserver(presenter, it)) }
    }
}
