/*
 * Draws one statistics item as two overlaid histograms, one for expenses and one for income. Both
 * histograms are filled on every bind, but only the one picked by `viewModel.primaryType` is
 * visible. The click listeners receive this binder, the shared view model and the holder. They can
 * call `refreshSelection` to switch the visible histogram again without a full rebind. The "more"
 * button's listener gets the view model and the bound item.
 */
package com.caldazo.pig.ui.statistics

import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.caldazo.pig.R
import com.caldazo.pig.util.ViewModelFactories
import com.caldazo.pig.database.bean.SumBean
import com.caldazo.pig.database.bean.SumHistBean
import com.caldazo.pig.database.entity.RecordType
import com.caldazo.pig.ui.base.BaseActivity
import com.caldazo.walkr.math.MathHistView
import com.caldazo.walkr.mulittype.ItemViewBinder
import com.caldazo.walkr.theme.ThemeIcon

class StatisticsHistViewBinder : ItemViewBinder<SumHistBean, StatisticsHistViewBinder.ViewHolder>() {

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): ViewHolder {
        val itemView = inflater.inflate(R.layout.statistic_hist_view, parent, false)
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: SumHistBean) {
        val activity = holder.expensesHist.context as BaseActivity
        // `timeType` must already hold a value before binding, because the histogram calls below
        // unwrap it with `!!` and throw on null.
        val viewModel: StatisticsViewModel =
            ViewModelProviders.of(activity, ViewModelFactories.factory)
                .get(StatisticsViewModel::class.java)

        // 设置支出的数据到直方图表
        bindHistogram(item.dayExpensesList, holder.expensesHist, viewModel.timeType.value!!)
        // 设置收入的数据到直方图表
        bindHistogram(item.dayIncomeList, holder.incomeHist, viewModel.timeType.value!!)

        // Selection is reapplied from the view model on every bind, so a recycled holder never
        // shows a previous item's choice.
        applySelection(holder, viewModel.primaryType)

        holder.expensesContainer.setOnClickListener(
            HistExpensesClickListener(
                this,
                viewModel,
                holder
            )
        )
        holder.incomeContainer.setOnClickListener(
            HistIncomeClickListener(
                this,
                viewModel,
                holder
            )
        )
        holder.moreButton.setOnClickListener(
            HistMoreClickListener(
                viewModel,
                item
            )
        )
    }

    class ViewHolder(
        itemView: View
    ) : RecyclerView.ViewHolder(itemView) {
        val expensesHist = itemView.findViewById<MathHistView>(R.id.hist_expenses)!!
        val incomeHist = itemView.findViewById<MathHistView>(R.id.hist_income)!!
        val expensesContainer = itemView.findViewById<View>(R.id.expenses_container)!!
        val incomeContainer = itemView.findViewById<View>(R.id.income_container)!!
        val expensesCheck = itemView.findViewById<ThemeIcon>(R.id.expenses_check)!!
        val incomeCheck = itemView.findViewById<ThemeIcon>(R.id.income_check)!!
        val moreButton = itemView.findViewById<View>(R.id.more)!!
    }

    companion object {
        /**
         * Exposes the private `applySelection` to the click listeners, which only need to flip the
         * radio icons and visibility, not reload data.
         */
        internal fun refreshSelection(holder: ViewHolder, type: Int) {
            applySelection(holder, type)
        }

        /**
         * Any type other than RecordType.TYPE_EXPENSES is treated as income. INVISIBLE instead of GONE
         * keeps the hidden histogram's space, so switching does not shift the layout.
         */
        private fun applySelection(holder: ViewHolder, type: Int) {
            if (type == RecordType.TYPE_EXPENSES) {
                holder.expensesCheck.setImageResId(R.drawable.icon_radio_checked)
                holder.incomeCheck.setImageResId(R.drawable.icon_radio_unchecked)
                holder.incomeHist.visibility = View.INVISIBLE
                holder.expensesHist.visibility = View.VISIBLE
            } else {
                holder.expensesCheck.setImageResId(R.drawable.icon_radio_unchecked)
                holder.incomeCheck.setImageResId(R.drawable.icon_radio_checked)
                holder.expensesHist.visibility = View.INVISIBLE
                holder.incomeHist.visibility = View.VISIBLE
            }
        }

        /**
         * `period` 1 gives the shortened axis; every other value gives the full axis, so 0 and 2
         * both show it. The curve binder instead tests `timeType` against 0.
         */
        private fun bindHistogram(list: List<SumBean>, view: MathHistView, period: Int) {
            // The sums are passed to the histogram as they are, with no division by 100 as the
            // rank binder applies.
            val points = list.map { it.sumMoney }
            view.setPoints(points)

            if(period == 1) {
                // 时间类型为1时不显示完整坐标轴
                view.setShowFullAxis(false)
            } else {
                view.setShowFullAxis(true)
            }
        }
    }
}
