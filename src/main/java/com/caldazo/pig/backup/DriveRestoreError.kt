/*
 * Error callback for the Drive restore job: on the main thread it puts an ErrorFlag with the
 * throwable's message, or "unknown error" when absent, into the LiveData.
 */
package com.caldazo.pig.backup

import androidx.lifecycle.MutableLiveData
import com.caldazo.pig.ui.common.ErrorFlag
import com.caldazo.pig.ui.common.Flag
import io.reactivex.functions.Consumer

/** Internal class for handling Drive restore error */
internal class DriveRestoreError(private val liveData: MutableLiveData<Flag<Boolean>>) : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        liveData.value = ErrorFlag(error.message ?: "unknown error")
    }
}
