/*
 * Turns the shared loading dialog into a result message once a WebDAV backup finishes, switching
 * its text to success or failure and making its confirm button close it.
 */
package com.caldazo.pig.backup2

import com.caldazo.pig.R
import com.caldazo.pig.ui.common.Flag
import com.caldazo.pig.ui.common.SuccessFlag
import com.caldazo.walkr.theme.ThemeDialog

internal class BackupResultRunnable(private val parent: LocalBackupConfirm.LocalBackupObserver<*>, private val result: Flag<*>?) : Runnable {
    override fun run() {
        parent.owner.owner.loadingDialog!!.setConfirmText(R.string.confirm)
        // Any result other than a SuccessFlag, including null, is shown as a failure.
        if (result is SuccessFlag) {
            parent.owner.owner.loadingDialog!!.setContent(R.string.setting_backup_done)
        } else {
            parent.owner.owner.loadingDialog!!.setContent(R.string.setting_backup_failed)
        }
        parent.owner.owner.loadingDialog!!.setFinished(true)
        parent.owner.owner.loadingDialog!!.setButtonListener(object : ThemeDialog.ButtonListener {
            override fun onPositiveClick() {
                parent.owner.owner.loadingDialog!!.dismiss()
            }

            // The negative button does nothing, so only the confirm button dismisses the dialog.
            override fun onNegativeClick() {
            }
        })
    }
}
