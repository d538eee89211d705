/*
 * Draws one statistics item as a curve chart, with expenses as the primary series and income as
 * the secondary series. The axis style comes from the `timeType` of the `StatisticsViewModel`.
 * That view model is fetched from the hosting activity, so this binder reads the same instance as
 * the rest of the screen. On every bind, each container also gets a new click listener that holds
 * the current view holder.
 */
package com.caldazo.pig.ui.statistics

import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.caldazo.pig.R
import com.caldazo.pig.util.ViewModelFactories
import com.caldazo.pig.database.bean.SumCurveBean
import com.caldazo.pig.ui.base.BaseActivity
import com.caldazo.walkr.math.MathCurveView
import com.caldazo.walkr.mulittype.ItemViewBinder
import com.caldazo.walkr.theme.ThemeIcon
import kotlin.math.max

class StatisticsCurveViewBinder : ItemViewBinder<SumCurveBean, StatisticsCurveViewBinder.ViewHolder>() {

    override fun onCreateViewHolder(
            inflater: LayoutInflater,
            parent: ViewGroup
    ): ViewHolder {
        val itemView = inflater.inflate(R.layout.statistic_curve_view, parent, false)
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: SumCurveBean) {
        // The item must be inflated with a `BaseActivity` context, or this cast throws.
        val activity = holder.mathCurveView.context as BaseActivity
        // An activity-scoped provider returns the same view model each time, so this bind sees the
        // state the other statistics binders and listeners change.
        val viewModel = ViewModelProviders.of(activity, ViewModelFactories.factory)
                .get(StatisticsViewModel::class.java)

        // 设置支出的数据到曲线图表
        val expensesPoints = item.expenses.map { it.sumMoney }
        // 设置收入的数据到曲线图表
        val incomePoints = item.income.map { it.sumMoney }

        // 时间类型为0时显示完整坐标轴
        if (viewModel.timeType.value == 0) {
            holder.mathCurveView.setShowFullAxis(true)
        } else {
            holder.mathCurveView.setShowFullAxis(false)
        }
        holder.mathCurveView.setPrimaryPoints(expensesPoints)
        holder.mathCurveView.setSecondaryPoints(incomePoints)
        // Both series share one x-axis sized to the longer list; for example, 31 expense points
        // and 30 income points give 31.
        holder.mathCurveView.setMaxCounts(max(expensesPoints.size, incomePoints.size))
        // The listeners are replaced on each bind, because a recycled holder would otherwise keep
        // listeners made for an earlier bind.
        holder.expensesContainer.setOnClickListener(CurveExpensesClickListener(holder))
        holder.incomeContainer.setOnClickListener(CurveIncomeClickListener(holder))
    }

    class ViewHolder(
            itemView: View
    ) : RecyclerView.ViewHolder(itemView) {
        /**
         * A `!!` lookup fails at holder creation if the layout lacks this id, instead of failing
         * later during a bind.
         */
        val mathCurveView = itemView.findViewById<MathCurveView>(R.id.math_curve_view)!!
        val expensesContainer = itemView.findViewById<View>(R.id.expenses_container)!!
        val incomeContainer = itemView.findViewById<View>(R.id.income_container)!!
        val expensesCheck = itemView.findViewById<ThemeIcon>(R.id.expenses_check)!!
        val incomeCheck = itemView.findViewById<ThemeIcon>(R.id.income_check)!!
    }
}
