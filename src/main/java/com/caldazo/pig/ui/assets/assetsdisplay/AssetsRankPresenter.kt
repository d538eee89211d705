/*
 * Fills one asset ranking row from the item's AssetsRankBean target: the asset's icon, name and
 * formatted money, plus a bar and a text label that both come from the fractional share in
 * rank.percent. The bar's length is set through its LinearLayout weight rather than a fixed width.
 */
package com.caldazo.pig.ui.assets.assetsdisplay

import android.widget.LinearLayout
import android.widget.TextView
import com.caldazo.pig.R
import com.caldazo.pig.backup3.MoneyFormatter
import com.caldazo.pig.database.bean.AssetsRankBean
import com.caldazo.walkr.model.SettingItem
import com.caldazo.walkr.presenter.BasePresenter
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.theme.ThemeRectRelativeLayout
import java.math.BigDecimal
import java.math.RoundingMode

class AssetsRankPresenter : BasePresenter() {
    override fun onBind(model: SettingItem) {
        val itemIcon = rootView.findViewById<ThemeIcon>(R.id.item_icon)
        val name = rootView.findViewById<TextView>(R.id.name)
        val number = rootView.findViewById<TextView>(R.id.number)
        val percent = rootView.findViewById<TextView>(R.id.percent)
        val progress = rootView.findViewById<ThemeRectRelativeLayout>(R.id.progress)

        val rank = model.target as AssetsRankBean
        val context = pContext.context()
        // getIdentifier finds the drawable by its resource name at runtime and returns 0 when no
        // drawable has that name.
        itemIcon.setImageResId(
            context.resources.getIdentifier(
                rank.assets.imgName,
                "drawable",
                context.packageName
            )
        )
        name.text = rank.assets.name
        number.text = MoneyFormatter.formatMoney(rank.assets.money)
        // Bar length follows the share, with a minimum of 10%
        val layoutParams = progress.layoutParams as LinearLayout.LayoutParams
        // The share is treated as a fraction from 0 to 1: a share of 0 gives weight 0.1, a share
        // of 0.5 gives 0.55, and a share of 1 gives 1.0.
        layoutParams.weight = 0.1f + rank.percent.toFloat() * 0.9f
        progress.layoutParams = layoutParams
        // For a share of 0.12345: times 100 is 12.345, HALF_UP at scale 2 gives 12.35, so the
        // label reads "12.35%". toPlainString keeps the number out of exponent notation.
        percent.text = "${
            rank.percent.multiply(BigDecimal(100)).setScale(2, RoundingMode.HALF_UP).toPlainString()
        }%"
    }
}
