/*
 * Whenever the dialog is dismissed, the activity's date-picker state is cleared through
 * toggleDatePickerShowing(false).
 */
package com.caldazo.pig.ui.record

import android.content.DialogInterface

class RecordAddDismissListener(private val activity: RecordAddActivity) : DialogInterface.OnDismissListener {
    override fun onDismiss(di: DialogInterface) {
        activity.toggleDatePickerShowing(false)
    }
}
