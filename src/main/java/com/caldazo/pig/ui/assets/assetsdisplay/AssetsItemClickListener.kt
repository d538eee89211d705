/*
 * On tap, sets the view model's state to the captured AssetsAddBean. Observers of that state treat
 * it as the current selection.
 */
package com.caldazo.pig.ui.assets.assetsdisplay

import android.view.View
import com.caldazo.pig.database.bean.AssetsAddBean
import com.caldazo.pig.ui.assets.AssetsViewModel

class AssetsItemClickListener(private val assetsViewModel: AssetsViewModel, private val assetsAddBean: AssetsAddBean) : View.OnClickListener {
    override fun onClick(v: View) {
        assetsViewModel.state.value = assetsAddBean
    }
}
