/*
 * Shows the result of a WebDAV restore in the shared loading dialog: success offers a reboot
 * button that restarts the app into the home screen, failure shows a plain confirm that just
 * closes the dialog.
 */
package com.caldazo.pig.backup2

import android.content.Intent
import com.caldazo.pig.R
import com.caldazo.pig.ui.common.Flag
import com.caldazo.pig.ui.common.SuccessFlag
import com.caldazo.pig.ui.home.HomeActivity
import com.caldazo.walkr.theme.ThemeDialog
import com.jakewharton.processphoenix.ProcessPhoenix

internal class RestoreResultRunnable(private val parent: LocalRestoreConfirm.LocalRestoreObserver<*>, private val result: Flag<*>?) : Runnable {
    override fun run() {
        // A null or non-success result takes the failure branch.
        if (result is SuccessFlag) {
            parent.owner.owner.loadingDialog!!.setConfirmText(R.string.setting_restore_reboot_app)
            parent.owner.owner.loadingDialog!!.setContent(R.string.setting_restore_done)
        } else {
            parent.owner.owner.loadingDialog!!.setConfirmText(R.string.confirm)
            parent.owner.owner.loadingDialog!!.setContent(R.string.setting_restore_failed)
        }
        parent.owner.owner.loadingDialog!!.setFinished(true)
        parent.owner.owner.loadingDialog!!.setButtonListener(object : ThemeDialog.ButtonListener {
            override fun onPositiveClick() {
                if (result is SuccessFlag) {
                    parent.owner.owner.loadingDialog!!.dismiss()
                    // ProcessPhoenix kills the current process and starts a new one opening
                    // HomeActivity, so the app runs again from the restored data.
                    ProcessPhoenix.triggerRebirth(parent.owner.owner.presenterContext.activity, Intent(parent.owner.owner.presenterContext.activity, HomeActivity::class.java))
                } else {
                    parent.owner.owner.loadingDialog!!.dismiss()
                }
            }

            // The negative button is left with no action, so the dialog closes only through
            // confirm.
            override fun onNegativeClick() {
            }
        })
    }
}
