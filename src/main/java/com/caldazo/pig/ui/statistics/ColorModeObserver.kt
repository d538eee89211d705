/*
 * Repaints the three period items of the time-choice dialog whenever the observed period type
 * changes. Every item is first set to the unselected look, text mode 5 and container mode 1. Then
 * only the item that matches the new value gets text mode 0 and container mode 2. For values 0, 1
 * and 2, exactly one item ends up highlighted.
 */
package com.caldazo.pig.ui.statistics

import android.view.View
import androidx.lifecycle.Observer
import com.caldazo.pig.R
import com.caldazo.walkr.theme.ThemeRectRelativeLayout
import com.caldazo.walkr.theme.ThemeTextView

class ColorModeObserver(
    private val yearlyItem: View,
    private val monthlyItem: View,
    private val dailyItem: View
) : Observer<Int> {

    override fun onChanged(data: Int?) {
        // Reset all items, then highlight the one matching the current period type.
        yearlyItem.findViewById<ThemeTextView>(R.id.item_name).setColorMode(5)
        yearlyItem.findViewById<ThemeRectRelativeLayout>(R.id.item_container)
            .setColorMode(1)
        monthlyItem.findViewById<ThemeTextView>(R.id.item_name).setColorMode(5)
        monthlyItem.findViewById<ThemeRectRelativeLayout>(R.id.item_container)
            .setColorMode(1)
        dailyItem.findViewById<ThemeTextView>(R.id.item_name).setColorMode(5)
        dailyItem.findViewById<ThemeRectRelativeLayout>(R.id.item_container)
            .setColorMode(1)

        // A null value, or one outside 0 to 2, leaves all three items unselected. For example,
        // value 1 ends with only the monthly item on modes 0 and 2.
        when (data) {
            0 -> {
                yearlyItem.findViewById<ThemeTextView>(R.id.item_name).setColorMode(0)
                yearlyItem.findViewById<ThemeRectRelativeLayout>(R.id.item_container)
                    .setColorMode(2)
            }
            1 -> {
                monthlyItem.findViewById<ThemeTextView>(R.id.item_name).setColorMode(0)
                monthlyItem.findViewById<ThemeRectRelativeLayout>(R.id.item_container)
                    .setColorMode(2)
            }
            2 -> {
                dailyItem.findViewById<ThemeTextView>(R.id.item_name).setColorMode(0)
                dailyItem.findViewById<ThemeRectRelativeLayout>(R.id.item_container)
                    .setColorMode(2)
            }
        }
    }
}
