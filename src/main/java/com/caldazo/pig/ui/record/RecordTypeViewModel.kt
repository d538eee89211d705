/*
 * Adds nothing to BaseViewModel; it only hands it the ReportDao.
 */
package com.caldazo.pig.ui.record

import com.caldazo.pig.report.ReportDao
import com.caldazo.pig.ui.base.BaseViewModel

class RecordTypeViewModel(dataSource: ReportDao) : BaseViewModel(dataSource) {
}
