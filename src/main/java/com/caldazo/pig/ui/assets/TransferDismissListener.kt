/*
 * Passes false to the activity's date-picker-showing flag whenever the dialog is dismissed, by any
 * means.
 */
package com.caldazo.pig.ui.assets

import android.content.DialogInterface

internal class TransferDismissListener(private val activity: AssetsTransferActivity) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        AssetsTransferActivity.setDatePickerShowing(activity, false)
    }
}
