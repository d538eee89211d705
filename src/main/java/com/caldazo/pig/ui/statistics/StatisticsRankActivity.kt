/*
 * Shows the full category ranking for one record type in a swipe list. `initAdapter` reads the
 * `TypeSumListBean` and the type from the launching intent and registers the row binder.
 * `initListeners` then builds one rank item per category, sets each item's share of the total, and
 * replaces the adapter's items.
 */
package com.caldazo.pig.ui.statistics

import com.caldazo.pig.util.AssetIconHelper
import com.caldazo.pig.database.bean.TypeSumListBean
import com.caldazo.pig.database.entity.RecordType
import com.caldazo.pig.ui.common.SwipeActivity
import com.caldazo.walkr.math.MathRankView
import com.caldazo.walkr.mulittype.MultiTypeAdapter
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * 类目排行详情页面
 */

class StatisticsRankActivity : SwipeActivity() {

    /**
     * Assigned in `initAdapter`; `initListeners` reads it, so it throws if run before
     * `initAdapter`.
     */
    private lateinit var typeSumList: TypeSumListBean

    private var rankType: Int = RecordType.TYPE_EXPENSES

    override fun initAdapter(adapter: MultiTypeAdapter) {
        typeSumList = intent.getSerializableExtra("key_sum_type_bean") as TypeSumListBean
        // Falls back to expenses when the intent carries no type.
        rankType = intent.getIntExtra("key_type", RecordType.TYPE_EXPENSES)
        adapter.register(MathRankView.RankItem::class.java, SwipeRankItemViewBinder(rankType))
    }

    override fun initData() {
    }

    override fun initListeners() {
        // Any type other than `TYPE_INCOME` lists expenses.
        val list = if (rankType == RecordType.TYPE_INCOME) typeSumList.incomeTypeSum else typeSumList.expensesTypeSum
        val items = mutableListOf<Any>()
        var totalMoney = BigDecimal.ZERO
        for (typeSumMoneyBean in list) {
            totalMoney = totalMoney.add(typeSumMoneyBean.typeSumMoney)
            val item = MathRankView.RankItem()
            item.value = typeSumMoneyBean.typeSumMoney
            item.name = typeSumMoneyBean.typeName
            item.iconResId = AssetIconHelper.getIconResId(this, typeSumMoneyBean.imgName)
            items += item
        }
        // Percentages are set only when the total is positive. Example: values 300 and 100 give
        // 0.7500 and 0.2500, and three equal values give 0.3333 each. Rounding down keeps the sum
        // at or below 1.
        if (totalMoney.toFloat() > 0) {
            items.forEach {
                (it as MathRankView.RankItem).percent = it.value.divide(totalMoney, 4, RoundingMode.DOWN)
            }
        }
        // The whole list is replaced and redrawn, so calling this again does not duplicate rows.
        adapter.items = items
        adapter.notifyDataSetChanged()
    }
}
