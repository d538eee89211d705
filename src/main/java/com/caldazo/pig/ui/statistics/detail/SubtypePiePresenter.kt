/*
 * Binds the pie summary card for one record type's subtypes. onBind adds every typeSum entry into
 * a total and builds one RankItem per entry with its list index. It then sets each item's change
 * to its share of that total and hands the same list to the pie chart and its hint view. The total
 * label shows the result of ToastHelper.divideBy(100, ...), with the number of decimals taken from
 * its plain string. The pie container's visibility follows StatisticsViewModel.pieEnabled through
 * ViewVisibilityObserver.
 */
package com.caldazo.pig.ui.statistics.detail

import android.view.View
import androidx.lifecycle.Observer
import com.caldazo.pig.R
import com.caldazo.pig.database.bean.SubtypePieBean
import com.caldazo.pig.database.entity.RecordType
import com.caldazo.pig.ui.statistics.StatisticsViewModel
import com.caldazo.walkr.model.SettingItem
import com.caldazo.walkr.math.MathPieChartView
import com.caldazo.walkr.math.MathPieHintView
import com.caldazo.walkr.math.RankItem
import com.caldazo.walkr.presenter.BasePresenter
import com.caldazo.walkr.theme.ThemeTextView
import app.util.ToastHelper
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat

class SubtypePiePresenter : BasePresenter() {
    override fun onBind(model: SettingItem) {
        val total = view.findViewById<ThemeTextView>(R.id.total)!!
        val pieContainer = view.findViewById<View>(R.id.pie_container)!!
        val pieChart = view.findViewById<MathPieChartView>(R.id.pie_chart)!!
        val hitView = view.findViewById<MathPieHintView>(R.id.hit_view)!!

        val bean = model.target as SubtypePieBean
        val pieItems = ArrayList<RankItem>()
        var totalValue = BigDecimal.ZERO
        var count = 0
        bean.typeSum.forEach {
            totalValue = totalValue.add(it.typeSumMoney)
            // The running count gives each item its position in typeSum, starting at 0.
            pieItems.add(RankItem(it.typeName, it.typeSumMoney, count))
            count++
        }
        // Shares are computed only when the total is positive, so divide cannot throw on a zero
        // total; for amounts 30 and 70 the changes are 0.3000 and 0.7000.
        if (totalValue > BigDecimal.ZERO) {
            pieItems.forEach {
                it.change = it.amount.divide(totalValue, 4, RoundingMode.HALF_EVEN)
            }
        }
        totalValue = ToastHelper.divideBy(100, totalValue)
        val plainString = totalValue.toPlainString()
        val split = plainString.split(".")
        // show as many decimals as the plain value has, at most two
        var format: DecimalFormat
        // A plain value of 12.5 has one fractional digit, so "#0.0" prints 12.5; 12.50 uses
        // "#0.00" and prints 12.50; 12 has no point, so "#" prints 12.
        format = if (split.size == 2) {
            if (split[1].length == 1) {
                DecimalFormat("#0.0")
            } else {
                DecimalFormat("#0.00")
            }
        } else {
            DecimalFormat("#")
        }
        total.text = format.format(totalValue)
        if (bean.type == RecordType.TYPE_EXPENSES) {
            total.setColorMode(2)
        } else {
            total.setColorMode(5)
        }
        pieChart.setItems(pieItems)
        hitView.setItems(pieItems)
        // The observer is tied to the activity's lifecycle, and each bind registers a new one.
        helper.getViewModel(StatisticsViewModel::class.java).pieEnabled.observe(helper.activity, ViewVisibilityObserver(pieContainer))
    }

    /**
     * Shows the wrapped view only for true; false or null hides it with GONE, so it takes no
     * layout space.
     */
    internal class ViewVisibilityObserver(private val view: View) : Observer<Boolean> {
        override fun onChanged(t: Boolean?) {
            if (t != null && t == true) {
                view.visibility = View.VISIBLE
            } else {
                view.visibility = View.GONE
            }
        }
    }
}
