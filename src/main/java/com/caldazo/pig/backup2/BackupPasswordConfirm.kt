/*
 * Wires the WebDAV settings dialog buttons: positive saves the three text fields through the
 * backup repository and closes the dialog, negative just closes it.
 */
package com.caldazo.pig.backup2

import com.caldazo.pig.backup.BackupRepository
import com.caldazo.walkr.theme.ThemeDialog

class BackupPasswordConfirm(private val owner: WebDavSettingPresenter) : ThemeDialog.ButtonListener {
    override fun onPositiveClick() {
        // Invalid input leaves the dialog open so the fields can be corrected.
        if (owner.isInputValid()) {
            owner.presenterContext.getViewModel(BackupRepository::class.java)
                    .saveSettings(owner.addressEdit!!.text.toString(),
                            owner.accountEdit!!.text.toString(),
                            owner.passwordEdit!!.text.toString())
            owner.webDavDialog!!.dismiss()
        }
    }

    override fun onNegativeClick() {
        owner.webDavDialog!!.dismiss()
    }
}
