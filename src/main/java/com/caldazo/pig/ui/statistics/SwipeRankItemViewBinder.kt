/*
 * Binds one ranking row with its icon, name, formatted amount, a bar sized by the item's percent
 * and a percentage label. The record type passed to the constructor sets the bar colour for every
 * row this binder draws.
 */
package com.caldazo.pig.ui.statistics

import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.caldazo.pig.R
import com.caldazo.pig.backup3.MoneyFormatter
import com.caldazo.pig.database.entity.RecordType
import com.caldazo.walkr.math.MathRankView
import com.caldazo.walkr.mulittype.ItemViewBinder
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.theme.ThemeRectRelativeLayout
import java.math.BigDecimal
import java.math.RoundingMode

class SwipeRankItemViewBinder(private val type: Int) : ItemViewBinder<Any, RecyclerView.ViewHolder>() {

  override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
    return ViewHolder(inflater.inflate(R.layout.swipe_rank_item, parent, false))
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, item: Any) {
    val h = holder as ViewHolder
    val bean = item as MathRankView.RankItem
    h.itemIcon.setImageResId(bean.iconResId)
    h.nameView.text = bean.name
    h.numberView.text = MoneyFormatter.formatMoney(bean.value)
    val params = h.progressView.layoutParams as LinearLayout.LayoutParams
    // Only TYPE_EXPENSES uses colour mode 2, and every other type gets mode 5.
    if (type == RecordType.TYPE_EXPENSES) {
      h.progressView.setColorMode(2)
    } else {
      h.progressView.setColorMode(5)
    }
    // percent is treated as a fraction, so 0.4 gives a weight of 0.1 + 0.36 = 0.46. Even a zero
    // share still gets the 0.1 floor.
    params.weight = 0.1f + 0.9f * bean.percent.toFloat()
    h.progressView.layoutParams = params
    // The fraction is scaled to a percent and rounded up to two places, so 0.12345 becomes 12.35%.
    // toPlainString avoids exponent notation.
    h.percentView.text = bean.percent.multiply(BigDecimal(100)).setScale(2, RoundingMode.UP).toPlainString() + "%"
  }

  class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val itemIcon: ThemeIcon = itemView.findViewById(R.id.item_icon)
    val nameView: TextView = itemView.findViewById(R.id.name)
    val numberView: TextView = itemView.findViewById(R.id.number)
    val percentView: TextView = itemView.findViewById(R.id.percent)
    val progressView: ThemeRectRelativeLayout = itemView.findViewById(R.id.progress)
  }
}
