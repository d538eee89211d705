package com.caldazo.pig.backup

import androidx.lifecycle.MutableLiveData
import io.reactivex.functions.Consumer

/** Internal class for handling CSV export error */
internal class CsvExportError(private val liveData: MutableLiveData<Boolean>) : Consumer<Throwable> {
    /**
     * Failure is reported only as false; the exception itself is dropped.
     */
    override fun accept(error: Throwable) {
        liveData.value = false
    }
}
