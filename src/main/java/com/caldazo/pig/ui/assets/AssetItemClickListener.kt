/*
 * Handles a tap on one row of the asset picker. It passes that row's asset to
 * AssetsTransferActivity.onAssetSelected and then dismisses the picker dialog.
 */
package com.caldazo.pig.ui.assets

import android.view.View
import com.caldazo.pig.database.entity.Assets

internal class AssetItemClickListener(private val parent: AssetsListObserver<*>, private val asset: Assets) : View.OnClickListener {

    override fun onClick(view: View?) {
        AssetsTransferActivity.onAssetSelected(parent.activity, asset)
        // The `!!` throws if the activity has no picker dialog.
        AssetsTransferActivity.getAssetPickerDialog(parent.activity)!!.dismiss()
    }
}
