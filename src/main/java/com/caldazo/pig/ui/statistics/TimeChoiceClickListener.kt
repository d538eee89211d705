/*
 * Handles a tap on one of the three period items in the time-choice dialog. The index set at
 * construction is posted to the view model as the new period type. The three items are then
 * repainted so that only the chosen one looks selected, and finally dialog.dismissDelayed is
 * called. In TimeChooseDialog, index 0 is attached to the yearly item, 1 to the monthly item and 2
 * to the daily item.
 */
package com.caldazo.pig.ui.statistics

import android.view.View
import com.caldazo.pig.R
import com.caldazo.walkr.theme.ThemeRectRelativeLayout
import com.caldazo.walkr.theme.ThemeTextView

class TimeChoiceClickListener(
    private val index: Int,
    private val dialog: TimeChooseDialog,
    private val viewModel: StatisticsViewModel,
    private val yearlyItem: View,
    private val monthlyItem: View,
    private val dailyItem: View
) : View.OnClickListener {

    // The chosen item gets text mode 0 and container mode 2, the others text mode 5 and container mode 1.
    override fun onClick(v: View) {
        when (index) {
            0 -> {
                // postValue hands the change to the main thread later, so the repaint below takes
                // effect at once. ColorModeObserver repaints again when the value arrives, and for
                // each index both paint the same result.
                viewModel.periodType.postValue(0)
                yearlyItem.findViewById<ThemeTextView>(R.id.item_name).setColorMode(0)
                yearlyItem.findViewById<ThemeRectRelativeLayout>(R.id.item_container)
                    .setColorMode(2)
                monthlyItem.findViewById<ThemeTextView>(R.id.item_name).setColorMode(5)
                monthlyItem.findViewById<ThemeRectRelativeLayout>(R.id.item_container)
                    .setColorMode(1)

                dailyItem.findViewById<ThemeTextView>(R.id.item_name).setColorMode(5)
                dailyItem.findViewById<ThemeRectRelativeLayout>(R.id.item_container)
                    .setColorMode(1)
            }
            1 -> {
                // Index 1 highlights the monthly item, while the yearly and daily items go back to
                // modes 5 and 1.
                viewModel.periodType.postValue(1)
                yearlyItem.findViewById<ThemeTextView>(R.id.item_name).setColorMode(5)
                yearlyItem.findViewById<ThemeRectRelativeLayout>(R.id.item_container)
                    .setColorMode(1)
                monthlyItem.findViewById<ThemeTextView>(R.id.item_name).setColorMode(0)
                monthlyItem.findViewById<ThemeRectRelativeLayout>(R.id.item_container)
                    .setColorMode(2)

                dailyItem.findViewById<ThemeTextView>(R.id.item_name).setColorMode(5)
                dailyItem.findViewById<ThemeRectRelativeLayout>(R.id.item_container)
                    .setColorMode(1)
            }
            2 -> {
                // Index 2 highlights the daily item and sets the other two to the unselected
                // modes.
                viewModel.periodType.postValue(2)
                yearlyItem.findViewById<ThemeTextView>(R.id.item_name).setColorMode(5)
                yearlyItem.findViewById<ThemeRectRelativeLayout>(R.id.item_container)
                    .setColorMode(1)
                monthlyItem.findViewById<ThemeTextView>(R.id.item_name).setColorMode(5)
                monthlyItem.findViewById<ThemeRectRelativeLayout>(R.id.item_container)
                    .setColorMode(1)

                dailyItem.findViewById<ThemeTextView>(R.id.item_name).setColorMode(0)
                dailyItem.findViewById<ThemeRectRelativeLayout>(R.id.item_container)
                    .setColorMode(2)
            }
        }
        // This runs for every index. An index outside 0 to 2 changes neither the period type nor
        // any colours, but still closes the dialog.
        dialog.dismissDelayed()
    }
}
