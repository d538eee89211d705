/*
 * Rebuilds the pie chart and its legend each time the loaded flag changes. True selects accounts
 * with zero or positive money, and false selects those with negative money. Matching accounts
 * become RankItems with absolute amounts and a colour index of id minus one. Each item's share of
 * the total is then set.
 */
package com.caldazo.pig.ui.assets.assetsdisplay

import androidx.lifecycle.Observer
import com.caldazo.pig.R
import com.caldazo.pig.database.bean.AssetsListBean
import com.caldazo.walkr.math.MathPieChartView
import com.caldazo.walkr.math.MathPieHintView
import com.caldazo.walkr.math.RankItem
import com.caldazo.walkr.theme.ThemeIcon
import java.math.BigDecimal

class AssetsPieDataObserver(
    private val assetsCheck: ThemeIcon,
    private val liabilityCheck: ThemeIcon,
    private val assetsPieBean: AssetsListBean,
    private val pieChart: MathPieChartView,
    private val hintView: MathPieHintView
) : Observer<Boolean> {

    override fun onChanged(loaded: Boolean?) {
        if (loaded!!) {
            assetsCheck.setImageResId(R.drawable.icon_radio_checked)
            liabilityCheck.setImageResId(R.drawable.icon_radio_unchecked)
        } else {
            assetsCheck.setImageResId(R.drawable.icon_radio_unchecked)
            liabilityCheck.setImageResId(R.drawable.icon_radio_checked)
        }

        val items: MutableList<RankItem> = mutableListOf()

        var totalMoney = BigDecimal.valueOf(0)

        assetsPieBean.assets.forEach {
            // Example: balances 300, 100 and -50 give items 300 and 100 when true, and a single 50
            // when false.
            if (loaded && it.money >= BigDecimal.ZERO || !loaded && it.money < BigDecimal.ZERO) {
                items.add(
                    RankItem(
                        it.name,
                        it.money.abs(),
                        it.id!! - 1
                    )
                )
                totalMoney = totalMoney.add(it.money.abs())
            }
        }

        // When nothing matches or every amount is zero, shares are not set, which avoids dividing
        // by zero.
        if (totalMoney > BigDecimal.valueOf(0)) {
            items.forEach {
                // Shares keep four decimals, so 300 of 400 gives 0.7500 and 100 of 400 gives
                // 0.2500.
                it.change = it.amount.divide(totalMoney, 4, BigDecimal.ROUND_HALF_EVEN)
            }
        }

        pieChart.setItems(items)
        hintView.setItems(items)
    }
}
