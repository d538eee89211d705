/*
 * Base activity whose ViewModels come from a ViewModelFactory built on FinanceRepositoryImpl over
 * the shared AppDatabase instance.
 */
package com.caldazo.pig.ui.base

import androidx.lifecycle.ViewModelProvider
import com.caldazo.pig.database.AppDatabase
import com.caldazo.pig.report.FinanceRepositoryImpl
import com.caldazo.pig.ui.common.ViewModelFactory
import com.caldazo.walkr.base.ThemeActivity

abstract class PigBaseActivity : ThemeActivity() {
    /**
     * Each call builds a new factory and repository, but both sit on the same database instance.
     */
    override fun getViewModelFactory(): ViewModelProvider.Factory = ViewModelFactory(
        repository = FinanceRepositoryImpl(
            AppDatabase.getInstance()
        )
    )
}
