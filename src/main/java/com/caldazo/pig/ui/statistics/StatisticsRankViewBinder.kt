/*
 * Draws one statistics item as two category rankings, for expenses and income. Only the one chosen
 * by `viewModel.secondaryType` is shown, and a shared empty view takes its place when that list
 * has no entries. Each ranking lists at most `maxShowCounts` rows, and its "more" button appears
 * only when the list is longer. Click listeners use the companion's `refreshSelection` and
 * `refreshRank` to switch lists or refill a rank view through the private helpers.
 */
package com.caldazo.pig.ui.statistics

import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.caldazo.pig.R
import com.caldazo.pig.util.AssetIconHelper
import com.caldazo.pig.util.ViewModelFactories
import com.caldazo.pig.database.bean.TypeSumListBean
import com.caldazo.pig.database.bean.TypeSumMoneyBean
import com.caldazo.pig.database.entity.RecordType
import com.caldazo.pig.ui.base.BaseActivity
import com.caldazo.walkr.math.MathRankView
import com.caldazo.walkr.mulittype.ItemViewBinder
import com.caldazo.walkr.theme.ThemeIcon
import java.math.BigDecimal

class StatisticsRankViewBinder : ItemViewBinder<TypeSumListBean, StatisticsRankViewBinder.ViewHolder>() {

    // 最多显示的排行数量，默认为5，超过的将折叠起来
    private val maxShowCounts = 5

    override fun onCreateViewHolder(
            inflater: LayoutInflater,
            parent: ViewGroup
    ): ViewHolder {
        val itemView = inflater.inflate(R.layout.statistic_rank_view, parent, false)
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: TypeSumListBean) {
        // The item must be inflated with a `BaseActivity` context, or this cast throws.
        val activity = holder.expensesRank.context as BaseActivity
        val viewModel = ViewModelProviders.of(activity, ViewModelFactories.factory)
                .get(StatisticsViewModel::class.java)
        // Both rankings are filled even though only one is visible, so switching the selection
        // needs no reload.
        populateRank(holder.expensesRank, item.expensesTypeSum)
        populateRank(holder.incomeRank, item.incomeTypeSum)
        // Uses `secondaryType`, which is separate from the `primaryType` the histogram binder
        // reads, so each card keeps its own choice.
        applySelection(viewModel.secondaryType, holder, item)
        holder.expensesContainer.setOnClickListener(RankExpensesClickListener(this, viewModel, holder, item))
        holder.incomeContainer.setOnClickListener(RankIncomeClickListener(this, viewModel, holder, item))
        // The "more" listeners get only the item, not the holder or view model.
        holder.expensesMore.setOnClickListener(RankExpensesMoreClickListener(item))
        holder.incomeMore.setOnClickListener(RankIncomeMoreClickListener(item))
        // The threshold equals the rank view's row limit; for example, 5 entries hide the button
        // and 6 show it.
        if (item.expensesTypeSum.size <= maxShowCounts) {
            holder.expensesMore.visibility = View.GONE
        } else {
            holder.expensesMore.visibility = View.VISIBLE
        }
        if (item.incomeTypeSum.size <= maxShowCounts) {
            holder.incomeMore.visibility = View.GONE
        } else {
            holder.incomeMore.visibility = View.VISIBLE
        }
    }

    private fun populateRank(view: MathRankView, list: List<TypeSumMoneyBean>) {
        val items = list.map {
            MathRankView.Item().apply {
                // Each sum is divided by 100 before display; for example, 12345 becomes 123.45.
                // Division by 100 always terminates, so `divide` without a scale cannot throw
                // here.
                this.value = it.typeSumMoney.divide(BigDecimal(100))
                this.name = it.typeName
                this.icon = AssetIconHelper.loadIcon(view.context, it.imgName)
            }
        }
        // The row limit matches the `maxShowCounts` threshold `onBindViewHolder` uses for the
        // "more" buttons.
        view.setMaxShowCounts(maxShowCounts)
        view.setItems(items)
    }

    class ViewHolder(
            itemView: View
    ) : RecyclerView.ViewHolder(itemView) {
        val expensesRank = itemView.findViewById<MathRankView>(R.id.expenses_rank_view)!!
        val incomeRank = itemView.findViewById<MathRankView>(R.id.income_rank_view)!!
        val expensesContainer = itemView.findViewById<View>(R.id.expenses_container)!!
        val incomeContainer = itemView.findViewById<View>(R.id.income_container)!!
        val expensesCheck = itemView.findViewById<ThemeIcon>(R.id.expenses_check)!!
        val incomeCheck = itemView.findViewById<ThemeIcon>(R.id.income_check)!!
        val expensesMore = itemView.findViewById<View>(R.id.expenses_more)!!
        val incomeMore = itemView.findViewById<View>(R.id.income_more)!!
        /**
         * These wrappers are shown and hidden by `applySelection`, not the rank views inside them.
         */
        val expensesRankContainer = itemView.findViewById<View>(R.id.expenses_rank_container)!!
        val incomeRankContainer = itemView.findViewById<View>(R.id.income_rank_container)!!
        /**
         * A single empty placeholder serves both rankings.
         */
        val emptyContainer = itemView.findViewById<View>(R.id.empty_container)!!
    }

    companion object {
        /**
         * Exposes the private `applySelection` to click listeners so they can switch rankings
         * without rebinding.
         */
        internal fun refreshSelection(type: Int, holder: ViewHolder, bean: TypeSumListBean) {
            applySelection(type, holder, bean)
        }

        // 供点击监听刷新排行数据
        internal fun refreshRank(binder: StatisticsRankViewBinder, view: MathRankView, list: List<TypeSumMoneyBean>) {
            // Goes through the binder instance because `populateRank` is a private member;
            // refreshed data gets the same scaling and row limit as a normal bind.
            binder.populateRank(view, list)
        }

        /**
         * Any type other than RecordType.TYPE_EXPENSES is treated as income. The unselected list is
         * always GONE. The shared empty container replaces the selected list only when that list
         * has no entries.
         */
        private fun applySelection(type: Int, holder: ViewHolder, bean: TypeSumListBean) {
            if (type == RecordType.TYPE_EXPENSES) {
                holder.expensesCheck.setImageResId(R.drawable.icon_radio_checked)
                holder.incomeCheck.setImageResId(R.drawable.icon_radio_unchecked)
                holder.incomeRankContainer.visibility = View.GONE
                // For example, with expenses selected, no expense entries and some income entries,
                // the placeholder is shown and both rank containers are GONE.
                if (bean.expensesTypeSum.isEmpty()) {
                    holder.emptyContainer.visibility = View.VISIBLE
                    holder.expensesRankContainer.visibility = View.GONE
                } else {
                    holder.emptyContainer.visibility = View.GONE
                    holder.expensesRankContainer.visibility = View.VISIBLE
                }
            } else {
                holder.expensesCheck.setImageResId(R.drawable.icon_radio_unchecked)
                holder.incomeCheck.setImageResId(R.drawable.icon_radio_checked)
                holder.expensesRankContainer.visibility = View.GONE
                if (bean.incomeTypeSum.isEmpty()) {
                    holder.emptyContainer.visibility = View.VISIBLE
                    holder.incomeRankContainer.visibility = View.GONE
                } else {
                    holder.emptyContainer.visibility = View.GONE
                    holder.incomeRankContainer.visibility = View.VISIBLE
                }
            }
        }
    }
}
