/*
 * Holds a ReportDao for subclasses and one CompositeDisposable, disposed in onCleared so added
 * subscriptions end with the view model.
 */
package com.caldazo.pig.ui.base

import androidx.lifecycle.ViewModel
import com.caldazo.pig.report.ReportDao
import io.reactivex.disposables.CompositeDisposable

open class BaseViewModel(protected val dataSource: ReportDao) : ViewModel() {
    protected val disposables = CompositeDisposable()

    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }
}
