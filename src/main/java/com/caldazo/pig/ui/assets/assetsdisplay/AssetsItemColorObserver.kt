/*
 * Restyles one asset-type entry whenever the shared selection state changes. The entry whose
 * assetsName equals the newly selected one gets modes 0/2/2. Every other entry gets 5/1/5.
 */
package com.caldazo.pig.ui.assets.assetsdisplay

import androidx.lifecycle.Observer
import com.caldazo.pig.database.bean.AssetsAddBean
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.theme.ThemeRectRelativeLayout
import com.caldazo.walkr.theme.ThemeTextView

class AssetsItemColorObserver(
    private val assetsAddBean: AssetsAddBean,
    private val assetsIcon: ThemeIcon,
    private val assetsAddIconContainer: ThemeRectRelativeLayout,
    private val assetsName: ThemeTextView
) : Observer<AssetsAddBean> {
    override fun onChanged(assetsBean: AssetsAddBean?) {
        // Entries match by name only, so two beans with the same assetsName both show as selected.
        if (assetsAddBean.assetsName == assetsBean!!.assetsName) {
            assetsIcon.setColorMode(0)
            assetsAddIconContainer.setColorMode(2)
            assetsName.setColorMode(2)
        } else {
            assetsIcon.setColorMode(5)
            assetsAddIconContainer.setColorMode(1)
            assetsName.setColorMode(5)
        }
    }
}
