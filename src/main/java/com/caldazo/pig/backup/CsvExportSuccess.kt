package com.caldazo.pig.backup

import androidx.lifecycle.MutableLiveData
import io.reactivex.functions.Action

/** Internal class for handling CSV export success */
internal class CsvExportSuccess(private val liveData: MutableLiveData<Boolean>) : Action {
    /**
     * Runs on the main thread, so the value is set directly.
     */
    override fun run() {
        liveData.value = true
    }
}
