/*
 * Binds a day's summary row in the record list: the title plus that day's income and expenses,
 * each prefixed with a fixed sign.
 */
package com.caldazo.pig.ui.record

import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.caldazo.pig.R
import com.caldazo.pig.backup3.MoneyFormatter
import com.caldazo.pig.database.bean.DailySummary
import com.caldazo.walkr.mulittype.ItemViewBinder
import com.caldazo.walkr.theme.ThemeTextView

class RecordHeaderViewBinder : ItemViewBinder<DailySummary, RecordHeaderViewBinder.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The non-null assertion throws when layout_record_header lacks any of these ids, so a
         * layout change fails when the view holder is created rather than at bind time.
         */
        val titleView: ThemeTextView = itemView.findViewById<ThemeTextView>(R.id.title)!!
        val incomeView: ThemeTextView = itemView.findViewById<ThemeTextView>(R.id.day_income_money)!!
        val expensesView: ThemeTextView = itemView.findViewById<ThemeTextView>(R.id.day_expenses_money)!!
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.layout_record_header, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: DailySummary) {
        holder.titleView.setText(item.title)
        // formatMoneyOrZero is used here, while single rows use formatMoney.
        val incomeText = "+${MoneyFormatter.formatMoneyOrZero(item.income)}"
        val expensesText = "-${MoneyFormatter.formatMoneyOrZero(item.expenses)}"
        holder.incomeView.setText(incomeText)
        holder.expensesView.setText(expensesText)
    }
}
