package com.caldazo.pig.ui.common

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.caldazo.pig.backup.BackupRepository
import com.caldazo.pig.report.ReportDao
import com.caldazo.pig.ui.assets.AssetsViewModel
import com.caldazo.pig.ui.base.PigBaseViewModel
import com.caldazo.pig.ui.home.HomeViewModel
import com.caldazo.pig.ui.record.RecordEditViewModel
import com.caldazo.pig.ui.record.RecordViewModel
import com.caldazo.pig.ui.statistics.IncomeExpenseViewModel
import com.caldazo.pig.ui.statistics.StatisticsViewModel
import com.caldazo.pig.ui.type.TypeViewModel

/**
 * Creates every view model from the same ReportDao, so all screens read one data source.
 */
class ViewModelFactory(private val mDataSource: ReportDao) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom is true when modelClass is the listed class or one of its supertypes,
        // so the first matching branch wins and the order of the checks matters.
        val vm: PigBaseViewModel =
            if (modelClass.isAssignableFrom(HomeViewModel::class.java)) {
                HomeViewModel(mDataSource)
            } else if (modelClass.isAssignableFrom(RecordEditViewModel::class.java)) {
                RecordEditViewModel(mDataSource)
            } else if (modelClass.isAssignableFrom(AssetsViewModel::class.java)) {
                AssetsViewModel(mDataSource)
            } else if (modelClass.isAssignableFrom(StatisticsViewModel::class.java)) {
                StatisticsViewModel(mDataSource)
            } else if (modelClass.isAssignableFrom(RecordViewModel::class.java)) {
                RecordViewModel(mDataSource)
            } else if (modelClass.isAssignableFrom(TypeViewModel::class.java)) {
                TypeViewModel(mDataSource)
            } else if (modelClass.isAssignableFrom(IncomeExpenseViewModel::class.java)) {
                IncomeExpenseViewModel(mDataSource)
            } else if (modelClass.isAssignableFrom(BackupRepository::class.java)) {
                // BackupRepository is returned through this factory as well, so it has to be a
                // PigBaseViewModel.
                BackupRepository(mDataSource)
            } else {
                throw IllegalArgumentException("Unknown ViewModel class")
            }
        // The cast is not checked at run time; it is correct only because each branch builds the
        // class that was matched.
        @Suppress("UNCHECKED_CAST")
        return vm as T
    }
}
