package com.caldazo.pig.ui.record

import com.caldazo.pig.data.DataSource
import com.caldazo.pig.ui.base.BaseViewModel

/**
 * Holds no state or logic of its own beyond what BaseViewModel provides.
 */
class RecordTypeViewModel(dataSource: DataSource) : BaseViewModel(dataSource) {
}
