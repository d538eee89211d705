/*
 * Shows the monthly record list with a summary card of expenses, income and balance, plus a
 * floating button. initAdapter maps each list item class to its binder, and initData fills the
 * fixed titles and wires the button. initListeners observes records and sums from an
 * activity-scoped RecordViewModel and hands the results to RecordObserver and
 * RecordSummaryObserver.
 */
package com.caldazo.pig.ui.record

import androidx.lifecycle.ViewModelProviders
import android.view.View
import com.caldazo.pig.R
import com.caldazo.pig.database.AppDatabase
import com.caldazo.pig.database.bean.DailySummary
import com.caldazo.pig.database.bean.RecordBean
import com.caldazo.pig.ui.common.CardFooterViewBinder
import com.caldazo.pig.ui.common.FooterItem
import com.caldazo.pig.report.FinanceRepositoryImpl
import com.caldazo.pig.ui.common.ListFragment
import com.caldazo.pig.ui.common.ViewModelFactory
import com.caldazo.walkr.mulittype.MultiTypeAdapter
import com.caldazo.walkr.ui.ViewHelper
import kotlinx.android.synthetic.main.fragment_record_summary.*

open class RecordFragment : ListFragment() {

    final override fun getLayoutId(): Int = R.layout.fragment_record_summary

    // Set in initData; getAnimatedView reads it, so calling that first throws because the property
    // is lateinit.
    private lateinit var floatButton: View

    override fun initAdapter(adapter: MultiTypeAdapter) {
        adapter.register(DailySummary::class.java, RecordHeaderViewBinder())
        adapter.register(FooterItem::class.java, CardFooterViewBinder())
        adapter.register(RecordBean::class.java, RecordItemViewBinder())
    }

    final override fun initData() {
        summary_title.setText(R.string.record_monthly_summary)
        left_title.setText(R.string.common_expenses)
        right_title.setText(R.string.common_income)
        // color mode 2 marks expenses, 5 marks income
        left_content.setColorMode(2)
        right_content.setColorMode(5)
        balance_title.setText(R.string.common_balance)

        floatButton = ViewHelper(root).findView(R.id.float_container)
        floatButton.setOnClickListener(FloatButtonClickListener(this))
    }

    final override fun getAnimatedView(): View? {
        return floatButton
    }

    final override fun initListeners() {
        // Both lookups use the activity as owner, so they return the same RecordViewModel
        // instance, and the factory only matters when it is first created.
        ViewModelProviders.of(
            activity!!,
            ViewModelFactory(FinanceRepositoryImpl(AppDatabase.getInstance()))
        )[RecordViewModel::class.java].getRecordsByPeriod(3).observe(
            this, RecordObserver(this)
        )

        ViewModelProviders
            .of(activity!!, ViewModelFactory(FinanceRepositoryImpl(AppDatabase.getInstance())))[RecordViewModel::class.java]
            .getSumMoney(this).observe(
            this,
            RecordSummaryObserver(this)
        )
    }

    // Does nothing here; subclasses may override it to receive the built item list.
    open fun setItems(items: ArrayList<Any>) {
    }
}
