/*
 * Mirror of the WebDAV backup confirm for restore: positive shows the loading dialog in restore
 * mode, observes restoreFromWebDav and closes the restore dialog; negative only closes it.
 */
package com.caldazo.pig.backup2

import androidx.lifecycle.Observer
import com.caldazo.pig.backup.BackupRepository
import com.caldazo.pig.ui.common.Flag
import com.caldazo.walkr.theme.ThemeDialog

class LocalRestoreConfirm(val owner: WebDavSettingPresenter) : ThemeDialog.ButtonListener {
    override fun onPositiveClick() {
        owner.showLoadingDialog(false)
        owner.presenterContext.getViewModel(BackupRepository::class.java)
                .restoreFromWebDav().observe(owner.presenterContext.activity, LocalRestoreObserver(this))
        owner.restoreDialog!!.dismiss()
    }

    /**
     * Each result, cast to a nullable Flag, reaches RestoreResultRunnable after a 3000 ms delay
     * posted on the item container.
     */
    class LocalRestoreObserver<T : Any?>(val owner: LocalRestoreConfirm) : Observer<T> {
        override fun onChanged(t: T?) {
            owner.owner.itemContainer.postDelayed(RestoreResultRunnable(this, t as Flag<*>?), 3000)
        }
    }

    override fun onNegativeClick() {
        owner.restoreDialog!!.dismiss()
    }
}
