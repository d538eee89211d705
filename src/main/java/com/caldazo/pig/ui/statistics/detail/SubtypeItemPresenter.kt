/*
 * Binds one subtype row of the statistics detail list. The row's SettingItem must carry a
 * SubtypeItemBean, whose icon, name, formatted money and share fill the views. The share sets both
 * the layout weight of a progress bar and a percent label. Tapping the row opens SubtypeActivity
 * for the same type sum and date range.
 */
package com.caldazo.pig.ui.statistics.detail

import android.content.Intent
import android.widget.LinearLayout
import android.widget.TextView
import com.caldazo.pig.R
import com.caldazo.pig.backup3.MoneyFormatter
import com.caldazo.pig.database.bean.SubtypeItemBean
import com.caldazo.pig.database.entity.RecordType
import com.caldazo.pig.ui.statistics.SubtypeActivity
import com.caldazo.walkr.model.SettingItem
import com.caldazo.walkr.presenter.BasePresenter
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.theme.ThemeRectRelativeLayout
import java.math.BigDecimal
import java.math.RoundingMode

class SubtypeItemPresenter : BasePresenter() {

    override fun onBind(model: SettingItem) {
        val itemIcon = view.findViewById<ThemeIcon>(R.id.item_icon)
        val itemName = view.findViewById<TextView>(R.id.name)
        val number = view.findViewById<TextView>(R.id.number)
        val percent = view.findViewById<TextView>(R.id.percent)
        val progressLayout = view.findViewById<ThemeRectRelativeLayout>(R.id.progress)

        // The cast throws ClassCastException if the item carries any other target, so this
        // presenter works only with SubtypeItemBean rows.
        val typeBean = model.target as SubtypeItemBean
        itemIcon.setImageResId(typeBean.iconResId)
        itemName.text = typeBean.name
        number.text = MoneyFormatter.formatMoney(typeBean.money)

        val layoutParams = progressLayout.layoutParams as LinearLayout.LayoutParams
        // Expense rows use color mode 2 and every other record type uses mode 5, the same pairing
        // the other presenters in this package use.
        if (typeBean.recordType == RecordType.TYPE_EXPENSES) {
            progressLayout.setColorMode(2)
        } else {
            progressLayout.setColorMode(5)
        }
        // the bar keeps at least a tenth of the row, the rest follows the share
        layoutParams.weight = 0.1f + typeBean.percent.toFloat() * 0.9f
        // Setting the params again makes the new weight take effect; for example a share of 0.25
        // gives 0.1 + 0.25 × 0.9 = 0.325.
        progressLayout.layoutParams = layoutParams

        // The share is treated as a fraction: 0.1234 becomes 12.3400 after the multiply, then
        // 12.34 after rounding to two places half up, and is shown as 12.34%.
        percent.text = "${typeBean.percent.multiply(BigDecimal(100)).setScale(2, RoundingMode.HALF_UP).toPlainString()}%"

        view.setOnClickListener {
            // The listener captures this bind's typeBean, and a later bind of the same view
            // replaces it with a listener for the new bean.
            val intent = Intent(helper.context, SubtypeActivity::class.java)
            intent.putExtra("key_type_sum_money_bean", typeBean.typeSumMoneyBean)
            intent.putExtra("key_from_date", typeBean.from)
            intent.putExtra("key_to_date", typeBean.to)
            helper.context.startActivity(intent)
        }
    }
}
