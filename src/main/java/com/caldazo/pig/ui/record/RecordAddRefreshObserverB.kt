/*
 * Every emitted flag, whatever its value, decrements the activity's pendingCount and then asks
 * finishIfDone to check completion.
 */
package com.caldazo.pig.ui.record

import androidx.lifecycle.Observer
import com.caldazo.pig.ui.common.Flag

class RecordAddRefreshObserverB(private val activity: RecordAddActivity) : Observer<Flag<Boolean>> {
    override fun onChanged(flag: Flag<Boolean>?) {
        activity.pendingCount--
        activity.finishIfDone()
    }
}
