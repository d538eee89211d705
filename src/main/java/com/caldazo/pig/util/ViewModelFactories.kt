package com.caldazo.pig.util

import androidx.lifecycle.ViewModelProvider
import com.caldazo.pig.database.AppDatabase
import com.caldazo.pig.report.FinanceRepositoryImpl
import com.caldazo.pig.ui.common.ViewModelFactory

/**
 * The app's view model factory for code that has no activity or fragment to ask for one
 * (the MultiTypeAdapter row binders): one repository on the shared database, as SwipeListActivity builds.
 */
object ViewModelFactories {
    /**
     * This is a getter, so every read builds a new factory and a new repository.
     */
    val factory: ViewModelProvider.Factory
        get() = ViewModelFactory(FinanceRepositoryImpl(AppDatabase.getInstance()))
}
