/*
 * Confirms a WebDAV backup: positive shows the loading dialog, starts backupToWebDav and observes
 * it with LocalBackupObserver, then closes the confirm dialog; negative only closes it.
 */
package com.caldazo.pig.backup2

import androidx.lifecycle.Observer
import com.caldazo.pig.backup.BackupRepository
import com.caldazo.pig.ui.common.Flag
import com.caldazo.walkr.theme.ThemeDialog

class LocalBackupConfirm(val owner: WebDavSettingPresenter) : ThemeDialog.ButtonListener {
    override fun onPositiveClick() {
        owner.showLoadingDialog(true)
        owner.presenterContext.getViewModel(BackupRepository::class.java)
                .backupToWebDav().observe(owner.presenterContext.activity, LocalBackupObserver(this))
        owner.backupDialog!!.dismiss()
    }

    /**
     * Each emitted result is cast to a nullable Flag and shown three seconds later by posting a
     * BackupResultRunnable on the item container.
     */
    class LocalBackupObserver<T : Any?>(val owner: LocalBackupConfirm) : Observer<T> {
        override fun onChanged(t: T?) {
            owner.owner.itemContainer.postDelayed(BackupResultRunnable(this, t as Flag<*>?), 3000)
        }
    }

    override fun onNegativeClick() {
        owner.backupDialog!!.dismiss()
    }
}
