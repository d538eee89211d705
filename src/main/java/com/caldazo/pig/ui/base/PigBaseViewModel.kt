/*
 * Base ViewModel that holds a ReportDao and a CompositeDisposable for subscriptions made by
 * subclasses.
 */
package com.caldazo.pig.ui.base

import androidx.lifecycle.ViewModel
import com.caldazo.pig.report.ReportDao
import io.reactivex.disposables.CompositeDisposable

open class PigBaseViewModel(
        protected val dataSource: ReportDao
) : ViewModel() {
    protected val disposables = CompositeDisposable()
    /**
     * Disposing here ends every subscription that subclasses added, once the ViewModel is cleared.
     */
    override fun onCleared() {
        disposables.dispose()
    }
}
