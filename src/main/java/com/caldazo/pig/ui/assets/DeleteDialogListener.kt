/*
 * Handles the delete confirmation of AssetsDetailActivity: confirming deletes the activity's asset
 * through its view model, dismisses the dialog and closes the activity, while cancelling only
 * dismisses.
 */
package com.caldazo.pig.ui.assets

import com.caldazo.walkr.theme.ThemeDialog

class DeleteDialogListener(private val activity: AssetsDetailActivity) : ThemeDialog.ButtonListener {

    override fun onPositiveClick() {
        activity.viewModel.deleteAssets(activity.assets)
        activity.dialog.dismiss()
        activity.finish()
    }

    override fun onNegativeClick() {
        activity.dialog.dismiss()
    }
}
