/*
 * Completion callback for the Drive backup job: since result is fixed to true, it always sets the
 * LiveData to SuccessFlag(true) on the main thread.
 */
package com.caldazo.pig.backup

import androidx.lifecycle.MutableLiveData
import com.caldazo.pig.ui.common.Flag
import com.caldazo.pig.ui.common.IdleFlag
import com.caldazo.pig.ui.common.SuccessFlag
import io.reactivex.functions.Action

/** Internal class for handling Drive backup success */
internal class DriveBackupSuccess(private val liveData: MutableLiveData<Flag<Boolean>>) : Action {
    override fun run() {
        val result: Boolean? = true
        liveData.value = if (result == null) IdleFlag() else SuccessFlag(result)
    }
}
