/*
 * Base fragment that gives its ViewModels a factory over FinanceRepositoryImpl, and reloads data
 * each time it resumes.
 */
package com.caldazo.pig.ui.base

import androidx.lifecycle.ViewModelProvider
import com.caldazo.pig.database.AppDatabase
import com.caldazo.pig.report.FinanceRepositoryImpl
import com.caldazo.pig.ui.common.ViewModelFactory
import com.caldazo.walkr.base.BaseFragment

abstract class PigBaseFragment : BaseFragment() {
    override fun getViewModelFactory(): ViewModelProvider.Factory = ViewModelFactory(
        repository = FinanceRepositoryImpl(
            AppDatabase.getInstance()
        )
    )


    /**
     * This runs on every resume, including when the user comes back from another screen, so the
     * shown data is reloaded each time.
     */
    override fun onResume() {
        super.onResume()
        refreshData()
    }
}
