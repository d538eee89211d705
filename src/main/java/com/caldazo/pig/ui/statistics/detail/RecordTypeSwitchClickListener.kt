/*
 * Handles taps on the expenses and income rows of a record type switch: it writes the chosen type
 * into the IncomeExpenseViewModel's selectedTab and redraws the radio icons through the presenter.
 */
package com.caldazo.pig.ui.statistics.detail

import android.view.View
import com.caldazo.pig.database.entity.RecordType
import com.caldazo.pig.ui.statistics.IncomeExpenseViewModel

class RecordTypeSwitchClickListener(
        private val index: Int,
        private val presenter: Any,
        private val viewModel: Any
): View.OnClickListener {

    override fun onClick(view: View) {
        when (index) {
            // Index 0 selects expenses and 1 income; any other index does nothing. Storing the tab
            // in the view model first lets a rebind restore it.
            0 -> {
                (viewModel as IncomeExpenseViewModel).selectedTab.value = RecordType.TYPE_EXPENSES
                RecordTypeSwitchPresenter.refreshSelection(presenter as RecordTypeSwitchPresenter, RecordType.TYPE_EXPENSES)
            }
            1 -> {
                (viewModel as IncomeExpenseViewModel).selectedTab.value = RecordType.TYPE_INCOME
                RecordTypeSwitchPresenter.refreshSelection(presenter as RecordTypeSwitchPresenter, RecordType.TYPE_INCOME)
            }
        }
    }

}
