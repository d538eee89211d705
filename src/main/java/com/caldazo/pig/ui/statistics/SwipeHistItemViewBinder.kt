/*
 * Binds one SumBean row of the swipe history list: a time label, the formatted amount and a bar
 * whose weight shows the amount's share of the period total. Period type, record type and totals
 * are read at bind time from the SwipeViewModel shared with the hosting SwipeActivity.
 */
package com.caldazo.pig.ui.statistics

import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.caldazo.pig.R
import com.caldazo.walkr.ui.DateUtils as DateFormatter
import com.caldazo.pig.backup3.MoneyFormatter
import com.caldazo.pig.util.ViewModelFactories
import com.caldazo.pig.database.bean.SumBean
import com.caldazo.pig.database.entity.RecordType
import com.caldazo.pig.ui.common.SwipeActivity
import com.caldazo.walkr.mulittype.ItemViewBinder
import com.caldazo.walkr.theme.ThemeRectRelativeLayout
import java.math.BigDecimal
import java.math.RoundingMode

class SwipeHistItemViewBinder : ItemViewBinder<Any, RecyclerView.ViewHolder>() {

  override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
    return ViewHolder(inflater.inflate(R.layout.swipe_hist_item, parent, false))
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, item: Any) {
    val h = holder as ViewHolder
    val bean = item as SumBean
    // The context cast fails in any other host, and the activity-scoped provider returns the same
    // model instance the activity holds.
    val mActivity = h.nameView.context as SwipeActivity
    val model = ViewModelProviders.of(mActivity, ViewModelFactories.factory).get(SwipeViewModel::class.java)
    // A periodType of 1 formats with formatTime, and any other value, including null, falls back
    // to formatDate.
    h.nameView.text = when (model.periodType.value) {
      1 -> DateFormatter.formatTime(bean.time)
      else -> DateFormatter.formatDate(bean.time)
    }
    h.numberView.text = MoneyFormatter.formatMoney(bean.sumMoney)
    val params = h.progressView.layoutParams as LinearLayout.LayoutParams
    // Only TYPE_EXPENSES uses the expense total and colour mode 2, and any other record type, null
    // included, uses the income total and mode 5.
    when (model.recordType.value) {
      RecordType.TYPE_EXPENSES -> {
        h.progressView.setColorMode(2)
        if (model.totalExpense > BigDecimal.ZERO && bean.sumMoney > BigDecimal.ZERO)
          // The weight is a 0.1 floor plus 0.9 times the share truncated to four decimals, so 50
          // of 200 gives 0.25 and a weight of 0.325. A zero or negative total or amount skips the
          // division and sets the weight to 0.
          params.weight = 0.1f + 0.9f * bean.sumMoney.divide(model.totalExpense, 4, RoundingMode.DOWN).toFloat()
        else
          params.weight = 0f
      }
      else -> {
        h.progressView.setColorMode(5)
        if (model.totalIncome > BigDecimal.ZERO && bean.sumMoney > BigDecimal.ZERO)
          params.weight = 0.1f + 0.9f * bean.sumMoney.divide(model.totalIncome, 4, RoundingMode.DOWN).toFloat()
        else
          params.weight = 0f
      }
    }
    h.progressView.layoutParams = params
  }

  class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val nameView: TextView = itemView.findViewById(R.id.name)
    val numberView: TextView = itemView.findViewById(R.id.number)
    val progressView: ThemeRectRelativeLayout = itemView.findViewById(R.id.progress)
  }
}
