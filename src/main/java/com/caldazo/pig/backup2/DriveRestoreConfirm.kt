/*
 * Same flow as the Drive backup confirm but for restore: positive shows the loading dialog in
 * restore mode, observes restoreFromDrive and reports each result to notifyResult with false, then
 * closes the restore dialog.
 */
package com.caldazo.pig.backup2

import androidx.lifecycle.Observer
import com.caldazo.pig.ui.common.Flag
import com.caldazo.walkr.theme.ThemeDialog

class DriveRestoreConfirm(private val owner: GoogleDriveSettings) : ThemeDialog.ButtonListener {
    override fun onPositiveClick() {
        owner.showLoadingDialog(false)
        owner.viewModel.restoreFromDrive(owner.driveService!!).observe(owner.context, object : Observer<Any> {
            override fun onChanged(t: Any?) {
                owner.notifyResult(false, t as Flag<Boolean>)
            }
        })
        owner.restoreDialog!!.dismiss()
    }

    override fun onNegativeClick() {
        owner.restoreDialog!!.dismiss()
    }
}
