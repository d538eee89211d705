/*
 * Handles a tap on one asset row: stores that asset on the owning fragment through
 * RecordTransFragment, then dismisses the fragment's dialog, which must still exist or the `!!`
 * throws.
 */
package com.caldazo.pig.ui.record

import android.view.View
import com.caldazo.pig.database.entity.Assets

internal class AssetSelectListener(dialogListener: AssetsListObserver<*>, private val assets: Assets) : View.OnClickListener {

    private val owner: AssetsListObserver<*> = dialogListener

    override fun onClick(v: View?) {
        RecordTransFragment.updateAsset(this.owner.fragment, assets)
        val dialog = RecordTransFragment.getDialog(this.owner.fragment)
        dialog!!.dismiss()
    }
}
