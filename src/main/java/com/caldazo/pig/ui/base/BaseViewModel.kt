package com.caldazo.pig.ui.base

import android.arch.lifecycle.ViewModel
import com.caldazo.pig.data.DataSource
import io.reactivex.disposables.a

open class BaseViewModel(protected val dataSource: DataSource) : ViewModel() {
    /**
     * Collects subscriptions made by subclasses; released together when the view model is cleared.
     */
    protected val disposables = a()

    override fun onCleared() {
        super.onCleared()
        disposables.a()
    }
}
