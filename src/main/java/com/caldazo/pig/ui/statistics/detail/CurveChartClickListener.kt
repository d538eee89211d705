/*
 * Toggles one series of a curve chart when its legend row is tapped, then swaps that row's check
 * icon to match the new state; target and icon are cast per index, so callers must pass a
 * MathCurveView and a ThemeIcon.
 */
package com.caldazo.pig.ui.statistics.detail

import android.view.View
import com.caldazo.pig.R
import com.caldazo.walkr.math.MathCurveView
import com.caldazo.walkr.theme.ThemeIcon

class CurveChartClickListener(
        private val index: Int,
        private val target: Any,
        private val icon: Any
) : View.OnClickListener {

    override fun onClick(view: View) {
        // Index 0 flips the primary series and 1 the secondary; any other index does nothing. The
        // icon is chosen after the toggle, so it reflects the new visibility.
        when (index) {
            0 -> {
                (target as MathCurveView).setShowPrimary(!target.isShowPrimary)
                (icon as ThemeIcon).setImageResId(if (target.isShowPrimary) R.drawable.icon_checked else R.drawable.icon_unchecked)
            }
            1 -> {
                (target as MathCurveView).setShowSecondary(!target.isShowSecondary)
                (icon as ThemeIcon).setImageResId(if (target.isShowSecondary) R.drawable.icon_checked else R.drawable.icon_unchecked)
            }
        }
    }
}
