/*
 * Button callback for an InputDialog: the positive button copies the entered text into the
 * activity's remarkText and closes the dialog, and the negative button only closes it.
 */
package com.caldazo.pig.ui.record

import com.caldazo.walkr.theme.ThemeDialog
import com.caldazo.walkr.view.InputDialog

class AssetsPickerCallback(
    private val activity: RecordAddActivity,
    private val dialog: InputDialog
) : ThemeDialog.ButtonListener {
    override fun onPositiveClick() {
        activity.remarkText = dialog.getText()
        dialog.dismiss()
    }

    override fun onNegativeClick() {
        dialog.dismiss()
    }
}
