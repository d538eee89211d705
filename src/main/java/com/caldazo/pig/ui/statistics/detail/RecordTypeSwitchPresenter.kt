/*
 * Binds a two-option radio switch for record type. On bind it finds the rows and icons, draws the
 * current selection from the IncomeExpenseViewModel's selectedTab, and attaches a
 * RecordTypeSwitchClickListener to each row. A tap updates selectedTab and calls refreshSelection,
 * which redraws the icons using the views stored here.
 */
package com.caldazo.pig.ui.statistics.detail

import android.view.View
import com.caldazo.pig.R
import com.caldazo.pig.database.entity.RecordType
import com.caldazo.pig.ui.statistics.IncomeExpenseViewModel
import com.caldazo.walkr.model.SettingItem
import com.caldazo.walkr.presenter.BasePresenter
import com.caldazo.walkr.theme.ThemeIcon

class RecordTypeSwitchPresenter : BasePresenter() {

    private lateinit var expensesContainer: View
    private lateinit var incomeContainer: View
    private lateinit var expensesCheck: ThemeIcon
    private lateinit var incomeCheck: ThemeIcon

    /**
     * Any value other than expenses is shown as income, so exactly one icon is checked at a time.
     */
    private fun showSelection(index: Int) {
        if (index == RecordType.TYPE_EXPENSES) {
            expensesCheck.setImageResId(R.drawable.icon_radio_checked)
            incomeCheck.setImageResId(R.drawable.icon_radio_unchecked)
        } else {
            expensesCheck.setImageResId(R.drawable.icon_radio_unchecked)
            incomeCheck.setImageResId(R.drawable.icon_radio_checked)
        }
    }

    override fun onBind(model: SettingItem) {
        expensesContainer = rootView.findViewById(R.id.expenses_container)!!
        incomeContainer = rootView.findViewById(R.id.income_container)!!
        expensesCheck = rootView.findViewById(R.id.expenses_check)!!
        incomeCheck = rootView.findViewById(R.id.income_check)!!

        val viewModel = helper.getViewModel(IncomeExpenseViewModel::class.java)
        // Throws if selectedTab holds no value at bind time.
        showSelection(viewModel.selectedTab.value!!)

        // Each listener keeps this presenter and view model, so taps redraw the views bound here.
        expensesContainer.setOnClickListener(RecordTypeSwitchClickListener(0, this, viewModel))
        incomeContainer.setOnClickListener(RecordTypeSwitchClickListener(1, this, viewModel))
    }

    companion object {
        // Lets the click listener update the selected record type
        @JvmStatic
        fun refreshSelection(presenter: RecordTypeSwitchPresenter, index: Int) {
            presenter.showSelection(index)
        }
    }

}
