/*
 * Handles the save result: true finishes the activity, false shows the assets_transfer_failed
 * toast, and null throws because of the !!.
 */
package com.caldazo.pig.ui.record

import androidx.lifecycle.Observer
import app.util.ToastHelper
import com.caldazo.pig.R

class RecordAddFinishObserver(private val activity: RecordAddActivity) : Observer<Boolean> {
    override fun onChanged(b: Boolean?) {
        if (b!!) {
            activity.finish()
        } else {
            ToastHelper.showToast("ThemeManager.getInstance()", R.string.assets_transfer_failed, 1)
        }
    }
}
