/*
 * Binds the type ranking card for one record type: a titled rank list of each type's sum, a pie
 * chart of the same sums, an empty placeholder, and links to the full type list and to a single
 * type. onBind first looks up all views into fields. It then builds rank and pie items from
 * bean.typeSum in one pass and wires up visibility and clicks. TypeSumVisibilityObserver,
 * registered on StatisticsViewModel.pieEnabled, shows or hides the pie through an internal field.
 * Only onBind sets these fields, so reading them before the first bind throws.
 */
package com.caldazo.pig.ui.statistics.detail

import android.content.Intent
import android.view.View
import com.caldazo.pig.R
import com.caldazo.pig.database.bean.TypeSumBean
import com.caldazo.pig.database.entity.RecordType
import com.caldazo.pig.ui.statistics.AllTypeActivity
import com.caldazo.pig.ui.statistics.StatisticsViewModel
import com.caldazo.pig.ui.statistics.SubtypeActivity
import com.caldazo.walkr.model.SettingItem
import com.caldazo.walkr.math.MathPieChartView
import com.caldazo.walkr.math.MathPieHintView
import com.caldazo.walkr.math.MathRankView
import com.caldazo.walkr.math.RankItem
import com.caldazo.walkr.presenter.BasePresenter
import com.caldazo.walkr.theme.ThemeTextView
import app.util.ToastHelper
import java.io.Serializable
import java.math.BigDecimal
import java.math.RoundingMode

class TypeSumPresenter : BasePresenter() {
    private lateinit var rankContainer: View
    private lateinit var rankView: MathRankView
    private lateinit var title: ThemeTextView
    private lateinit var emptyContainer: View
    private lateinit var moreContainer: View
    /**
     * Internal rather than private so that TypeSumVisibilityObserver can toggle it; it holds the
     * view from the latest bind.
     */
    internal lateinit var pieContainer: View
    private lateinit var pieChart: MathPieChartView
    private lateinit var pieHint: MathPieHintView

    override fun onBind(model: SettingItem) {
        rankContainer = view.findViewById<View>(R.id.rank_container)!!
        rankView = view.findViewById<MathRankView>(R.id.rank_view)!!
        title = view.findViewById<ThemeTextView>(R.id.type_title)!!
        moreContainer = view.findViewById<View>(R.id.more_container)!!
        emptyContainer = view.findViewById<View>(R.id.empty_container)!!
        pieContainer = view.findViewById<View>(R.id.pie_container)!!
        pieChart = view.findViewById<MathPieChartView>(R.id.pie_chart)!!
        pieHint = view.findViewById<MathPieHintView>(R.id.hit_view)!!

        // The target must be a TypeSumBean; the cast throws on any other type.
        val bean = model.target as TypeSumBean
        if (bean.type == RecordType.TYPE_EXPENSES) {
            title.text = title.resources.getString(R.string.statistics_type_expenses)
            rankView.setColorMode(2)
        } else {
            title.text = title.resources.getString(R.string.statistics_type_income)
            rankView.setColorMode(5)
        }

        val typeSum = bean.typeSum
        val rankItems = ArrayList<MathRankView.RankItem>()
        val pieItems = ArrayList<RankItem>()
        var total = BigDecimal.ZERO
        // Rank and pie items are added in typeSum order, so index i in rankItems, pieItems and
        // bean.typeSum refers to the same type, which the item click below depends on.
        for (index in typeSum.indices) {
            val type = typeSum[index]
            val item = MathRankView.RankItem()
            // The rank value is divided by 100 (ToastHelper.divideBy), while the pie below keeps
            // the unscaled amount.
            item.value = ToastHelper.divideBy(100, type.typeSumMoney)
            item.name = type.typeName
            // getIdentifier looks up the drawable by name at run time and returns 0 when no
            // drawable has that name.
            item.iconResId = rankView.context.resources.getIdentifier(type.imgName, "drawable", rankView.context.packageName)
            rankItems.add(item)

            pieItems.add(RankItem(type.typeName, type.typeSumMoney, index))
            total = total.add(type.typeSumMoney)
        }
        // A zero total skips the share step, so divide cannot throw; with sums 20, 30 and 50 the
        // changes are 0.2000, 0.3000 and 0.5000.
        if (total > BigDecimal.ZERO) {
            pieItems.forEach {
                it.change = it.amount.divide(total, 4, RoundingMode.HALF_EVEN)
            }
        }
        pieChart.setItems(pieItems)
        pieHint.setItems(pieItems)

        // The whole list goes to the rank view along with a show count of 3, while the more
        // container opens AllTypeActivity.
        rankView.setMaxShowCounts(3)
        rankView.setItems(rankItems)

        helper.getViewModel(StatisticsViewModel::class.java).pieEnabled.observe(helper.activity, TypeSumVisibilityObserver(this))

        // Opens AllTypeActivity with this card's record type and date range.
        moreContainer.setOnClickListener {
            val intent = Intent(helper.context, AllTypeActivity::class.java)
            intent.putExtra("key_record_type", bean.type)
            intent.putExtra("key_from_date", bean.from)
            intent.putExtra("key_to_date", bean.to)
            helper.context.startActivity(intent)
        }

        // An empty typeSum swaps the rank area for the empty placeholder, and the pie still
        // receives an empty list.
        if (bean.typeSum.isEmpty()) {
            emptyContainer.visibility = View.VISIBLE
            rankContainer.visibility = View.GONE
        } else {
            emptyContainer.visibility = View.GONE
            rankContainer.visibility = View.VISIBLE
        }

        // The callback's position indexes bean.typeSum, and the cast to Serializable throws if
        // that entry's type does not implement it.
        rankView.setItemClick {
            val intent = Intent(helper.context, SubtypeActivity::class.java)
            intent.putExtra("key_type_sum_money_bean", bean.typeSum[it] as Serializable)
            intent.putExtra("key_from_date", bean.from)
            intent.putExtra("key_to_date", bean.to)
            helper.context.startActivity(intent)
        }
    }
}
