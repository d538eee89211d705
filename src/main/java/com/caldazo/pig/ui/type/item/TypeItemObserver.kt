/*
 * Reacts to the selected TypeItem posted on the view model's LiveData. This row counts as checked
 * when the image names match, so selection is identified by image name rather than by object
 * identity.
 */
package com.caldazo.pig.ui.type.item

import androidx.lifecycle.Observer
import com.caldazo.pig.ui.type.TypeItem
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.theme.ThemeRectRelativeLayout

class TypeItemObserver(
    private val item: TypeItem,
    private val icon: ThemeIcon,
    private val layout: ThemeRectRelativeLayout
) : Observer<TypeItem> {
    override fun onChanged(t: TypeItem) {
        item.isChecked = t.imgName == item.imgName
        // Swap icon and container color modes to highlight the selected item.
        if (item.isChecked) {
            icon.setColorMode(0)
            layout.setColorMode(2)
        } else {
            icon.setColorMode(5)
            layout.setColorMode(1)
        }
    }
}
