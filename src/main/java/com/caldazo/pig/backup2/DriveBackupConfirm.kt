/*
 * Confirms a Google Drive backup: positive shows the loading dialog, starts the backup and passes
 * each emitted result to notifyResult as a backup outcome, then closes the confirm dialog;
 * negative only closes it.
 */
package com.caldazo.pig.backup2

import androidx.lifecycle.Observer
import com.caldazo.pig.ui.common.Flag
import com.caldazo.walkr.theme.ThemeDialog

class DriveBackupConfirm(private val owner: GoogleDriveSettings) : ThemeDialog.ButtonListener {
    override fun onPositiveClick() {
        owner.showLoadingDialog(true)
        owner.viewModel.backupToDrive(owner.driveService!!).observe(owner.context, object : Observer<Any> {
            override fun onChanged(t: Any?) {
                owner.notifyResult(true, t as Flag<Boolean>)
            }
        })
        owner.backupDialog!!.dismiss()
    }

    override fun onNegativeClick() {
        owner.backupDialog!!.dismiss()
    }
}
