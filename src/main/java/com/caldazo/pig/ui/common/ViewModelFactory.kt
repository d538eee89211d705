/*
 * Builds the app's view models for ViewModelProvider, passing each one the same ReportDao given to
 * the factory. create tests the requested class against each known type in turn. It throws
 * IllegalArgumentException for any other class.
 */
package com.caldazo.pig.ui.common

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.caldazo.pig.backup.BackupRepository
import com.caldazo.pig.report.ReportDao
import com.caldazo.pig.ui.assets.AssetsViewModel
import com.caldazo.pig.ui.home.HomeViewModel
import com.caldazo.pig.ui.record.RecordEditViewModel
import com.caldazo.pig.ui.record.RecordViewModel
import com.caldazo.pig.ui.statistics.IncomeExpenseViewModel
import com.caldazo.pig.ui.statistics.StatisticsViewModel
import com.caldazo.pig.ui.statistics.SwipeViewModel
import com.caldazo.pig.ui.type.TypeViewModel

class ViewModelFactory(private val repository: ReportDao) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom is true when modelClass is the listed class or one of its supertypes,
        // so the first match in this order wins. A request for a shared base class would get
        // whichever listed type comes first.
        val vm: ViewModel =
            if (modelClass.isAssignableFrom(HomeViewModel::class.java)) {
                HomeViewModel(repository)
            } else if (modelClass.isAssignableFrom(RecordEditViewModel::class.java)) {
                RecordEditViewModel(repository)
            } else if (modelClass.isAssignableFrom(AssetsViewModel::class.java)) {
                AssetsViewModel(repository)
            } else if (modelClass.isAssignableFrom(StatisticsViewModel::class.java)) {
                StatisticsViewModel(repository)
            } else if (modelClass.isAssignableFrom(RecordViewModel::class.java)) {
                RecordViewModel(repository)
            } else if (modelClass.isAssignableFrom(TypeViewModel::class.java)) {
                TypeViewModel(repository)
            } else if (modelClass.isAssignableFrom(IncomeExpenseViewModel::class.java)) {
                IncomeExpenseViewModel(repository)
            } else if (modelClass.isAssignableFrom(SwipeViewModel::class.java)) {
                SwipeViewModel(repository)
            } else if (modelClass.isAssignableFrom(BackupRepository::class.java)) {
                // BackupRepository is returned through this factory as well, so it has to be a
                // ViewModel.
                BackupRepository(repository)
            } else {
                throw IllegalArgumentException("Unknown ViewModel class")
            }
        // The cast to T is unchecked because vm is held as ViewModel; the branch that matched
        // above is what makes it the requested type.
        @Suppress("UNCHECKED_CAST")
        return vm as T
    }
}
