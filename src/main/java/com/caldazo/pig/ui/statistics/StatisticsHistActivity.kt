/*
 * Shows a swipe list of daily sums from a SumHistBean in the intent, switching between the expense
 * and income day lists as the view model's selected tab changes. onListSetup must run before
 * onListReady, because it sets histBean and the view model that the observer reads. It also seeds
 * the tab and time type from the intent and records the largest daily sum of each side.
 */
package com.caldazo.pig.ui.statistics

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.caldazo.pig.database.bean.SumHistBean
import com.caldazo.pig.database.entity.RecordType
import com.caldazo.pig.ui.common.SwipeListActivity
import com.caldazo.walkr.model.SettingItem

class StatisticsHistActivity : SwipeListActivity() {
    private lateinit var viewModel: IncomeExpenseViewModel
    private lateinit var histBean: SumHistBean

    override fun onListSetup() {
        histBean = intent.getSerializableExtra("key_sum_hist_bean") as SumHistBean
        // A missing type defaults to expenses, and a missing time type defaults to 1.
        val type = intent.getIntExtra("key_type", RecordType.TYPE_EXPENSES)
        val timeType = intent.getIntExtra("key_time_type", 1)
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(IncomeExpenseViewModel::class.java)
        viewModel.selectedTab.setValue(type)
        viewModel.tabCount.setValue(timeType)
        // The largest expense day is stored in expense and the largest income day in income; the
        // items scale their bars by the maximum of their own side.
        for (dayExpenseBean in histBean.dayExpensesList) {
            // Each maximum starts from the value the view model already holds, so a value above
            // every day's sum is kept.
            if (dayExpenseBean.sumMoney > viewModel.expense) {
                viewModel.expense = dayExpenseBean.sumMoney
            }
        }
        for (dayIncomeBean in histBean.dayIncomeList) {
            if (dayIncomeBean.sumMoney > viewModel.income) {
                viewModel.income = dayIncomeBean.sumMoney
            }
        }
    }

    override fun onListReady() {
        viewModel.selectedTab.observe(this, object : Observer<Int> {
            override fun onChanged(type: Int?) {
                adapter.clearItems()
                // A 1106 item always heads the list, followed by one 1105 item for each day bean
                // in list order.
                adapter.addItem(SettingItem(1106))

                // A null tab or any tab other than expenses shows the income days.
                if (type != null && type == RecordType.TYPE_EXPENSES) {
                    for (bean in histBean.dayExpensesList) {
                        adapter.addItem(SettingItem(1105).apply { target = bean })
                    }
                } else {
                    for (bean in histBean.dayIncomeList) {
                        adapter.addItem(SettingItem(1105).apply { target = bean })
                    }
                }
                // The list is rebuilt from scratch on every tab change, so the adapter is
                // refreshed as a whole.
                adapter.notifyDataSetChanged()
            }
        })
    }
}
