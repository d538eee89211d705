/*
 * Shows a home-screen banner with this month's expense, income and balance, and a budget card with
 * a progress bar for the remaining budget. Two LiveData sources feed it: the summed records set
 * the spent field, and the budget list sets the budget fields. Both end in updateBudgetProgress,
 * so the card fills in once both values have arrived, in either order. Taps on the budget card
 * open dialogs that add, change or delete the budget through RecordViewModel. A change in backup
 * status reloads the sums.
 */
package com.caldazo.pig.ui.home.banner

import android.content.Intent
import android.text.InputType
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.RelativeLayout
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.caldazo.pig.R
import com.caldazo.pig.backup.BackupRepository
import com.caldazo.pig.database.bean.SumMoneyBean
import com.caldazo.pig.database.entity.Budget
import com.caldazo.pig.database.entity.RecordType
import com.caldazo.pig.ui.home.HomeViewModel
import com.caldazo.pig.ui.record.RecordViewModel
import com.caldazo.pig.ui.record.ReimburseActivity
import com.caldazo.pig.backup3.MoneyFormatter
import com.caldazo.walkr.model.SettingItem
import com.caldazo.walkr.presenter.BasePresenter
import com.caldazo.walkr.theme.ThemeCircleLayout
import com.caldazo.walkr.theme.ThemeDialog
import com.caldazo.walkr.theme.ThemeDialog.ButtonListener
import com.caldazo.walkr.theme.ThemeProgressbar
import com.caldazo.walkr.theme.ThemeTextView
import com.caldazo.walkr.ui.DateUtils
import com.caldazo.walkr.ui.PrefsStore
import com.caldazo.walkr.ui.ViewUtils
import com.caldazo.walkr.view.InputDialog
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.util.Calendar

class BudgetPresenter : BasePresenter() {

    /**
     * Budget total in cents, copied from the first budget; null until the budget list has
     * delivered a usable entry.
     */
    private var budgetMoney: BigDecimal? = null
    /**
     * This month's expense sum in cents from loadRecords; null until the first sum list arrives.
     */
    private var spent: BigDecimal? = null

    /**
     * The budget the dialogs edit or delete; it is set to null when there is no usable budget,
     * which sends a tap on the card to the add path.
     */
    private var budget: Budget? = null

    /**
     * Kept so the previous source can be unobserved before loadRecords observes a new one.
     */
    private var recordsLiveData: LiveData<List<SumMoneyBean>>? = null

    override fun onBind(item: SettingItem) {
        setupViews()
    }

    private fun setupViews() {
        val expenseTitle: ThemeTextView = rootView.findViewById(R.id.record_expense_title)
        expenseTitle.text = DateUtils.getMonthTitle() + helper.context.resources.getString(R.string.common_expenses)
        val incomeTitle: ThemeTextView = rootView.findViewById(R.id.record_income_title)
        incomeTitle.text = DateUtils.getMonthTitle() + helper.context.resources.getString(R.string.common_income)
        val budgetProgress: ThemeProgressbar = rootView.findViewById(R.id.budget_progress)
        budgetProgress.setBackgroundColorMode(8)
        // Index 0 opens the budget dialogs and index 1 opens the reimbursement screen;
        // ClickListener dispatches on this number.
        rootView.findViewById<ThemeCircleLayout>(R.id.budget_container_mask).setOnClickListener(ClickListener(0, this))
        rootView.findViewById<ThemeCircleLayout>(R.id.reimburse_container_mask).setOnClickListener(ClickListener(1, this))
        val recordViewModel: RecordViewModel = helper.getViewModel(RecordViewModel::class.java)
        loadRecords()
        // Only the first budget in the list is used; an empty list or a first entry whose money
        // equals ZERO hides the card and clears the budget.
        recordViewModel.getBudgets().observe(helper.activity, Observer { budgets: List<Budget> ->
            if (budgets.isNotEmpty() && budgets[0].money != BigDecimal.ZERO) {
                val budgetInfoContainer: RelativeLayout =
                    rootView.findViewById(R.id.budget_info_container)
                budgetInfoContainer.visibility = View.VISIBLE
                budget = budgets[0]
                budgetMoney = budgets[0].money
                updateBudgetProgress()
            } else {
                val budgetInfoContainer: RelativeLayout =
                    rootView.findViewById(R.id.budget_info_container)
                budgetInfoContainer.visibility = View.GONE
                budget = null
            }
        })
        // Any backup status change re-runs loadRecords, so the sums are queried again.
        helper.getViewModel(BackupRepository::class.java).status.observe(
                helper.activity,
                Observer { loadRecords() })
    }

    /**
     * Does nothing until both spent and budgetMoney are set. The bar's max is the full budget and
     * its progress is what remains, clamped at 0, so overspending shows an empty bar.
     */
    private fun updateBudgetProgress() {
        spent?.let { spent ->
            budgetMoney?.let { budgetMoney ->
                val remain = budgetMoney.subtract(spent)
                val progress: Int = Math.max(remain.toInt(), 0)
                val remainBudget: ThemeTextView = rootView.findViewById(R.id.remain_budget)
                // amounts are stored in cents, shown in yuan
                val yuanBD = remain.divide(BigDecimal(100))
                val parts = yuanBD.toPlainString().split(".")
                val df = if (parts.size == 2) {
                    if (parts[1].length == 1) DecimalFormat("#0.0") else DecimalFormat("#0.00")
                } else DecimalFormat("#")
                remainBudget.text = df.format(yuanBD)
                val budgetProgress: ThemeProgressbar = rootView.findViewById(R.id.budget_progress)
                budgetProgress.max = budgetMoney.toInt()
                budgetProgress.progress = progress
            }
        }
    }

    /**
     * Needs budgetMoney and spent to be set, because both are used without a null check below; it
     * is reached only when budget is non-null.
     */
    private fun showDetailDialog() {
        val budgetDialog = ThemeDialog(helper.context, R.layout.dialog_budget_detail, true, true)
        budgetDialog.setNegativeText(R.string.delete)
        budgetDialog.setPositiveText(R.string.modify)
        budgetDialog.setButtonListener(object : ButtonListener {
            override fun onPositiveClick() {
                // Turns the stored cents back into yuan, using the same pattern choice as
                // updateBudgetProgress, so the edit field starts with the current amount; passing
                // a non-null text makes showInputDialog update rather than add.
                val amount: String = budget!!.money?.let {
                    val yuanBD = it.divide(BigDecimal(100))
                    val parts = yuanBD.toPlainString().split(".")
                    val df = if (parts.size == 2) {
                        if (parts[1].length == 1) DecimalFormat("#0.0") else DecimalFormat("#0.00")
                    } else DecimalFormat("#")
                    df.format(yuanBD)
                } ?: "0"
                showInputDialog(amount)
                budgetDialog.dismiss()
            }

            override fun onNegativeClick() {
                // Delete first asks for confirmation in a second dialog; this one closes either
                // way.
                showResetDialog()
                budgetDialog.dismiss()
            }
        })
        val remain = budgetMoney!!.subtract(spent)
        // Same clamp as the banner bar, so a negative remainder shows as 0.
        val progress = Math.max(remain.toInt(), 0)
        val budgetRemaining: ThemeTextView = budgetDialog.findViewById(R.id.budget_remaining)
        val budgetDaily: ThemeTextView = budgetDialog.findViewById(R.id.budget_daily)
        budgetRemaining.text = MoneyFormatter.formatMoney(remain)

        // 计算本月还剩几天
        val calendar: Calendar = Calendar.getInstance()
        // This is the days left in the budget month including today. That month ends the day
        // before "month_begin" of the next month, or of this month while today is still before
        // month_begin. With a 30-day month, today the 10th and month_begin 1, the result is 21.
        val monthBegin = PrefsStore.getInt("month_begin", 1)
        // If today is the 3rd and month_begin is 5, the count is 5 - 3 = 2, covering the 3rd and
        // 4th.
        val today = calendar[Calendar.DAY_OF_MONTH]
        val days = if (today < monthBegin) monthBegin - today else DateUtils.getDaysInMonth(
                calendar[Calendar.YEAR], calendar[Calendar.MONTH]
        ) - today + monthBegin

        // 显示每日预算
        if (remain < BigDecimal.ZERO) {
            budgetRemaining.setColorMode(2)
            budgetDaily.text = "0"
        } else {
            budgetRemaining.setColorMode(5)
            // Rounded down to two places, so 10000 remaining over 21 days gives 476.19 and the
            // daily sum never exceeds what remains.
            budgetDaily.text = MoneyFormatter.formatMoney(remain.divide(days.toBigDecimal(), 2, RoundingMode.DOWN))
        }
        val budgetProgress: ThemeProgressbar = budgetDialog.findViewById(R.id.budget_progress)
        budgetProgress.progress = progress
        budgetProgress.max = budgetMoney!!.toInt()
        val budgetTotal: ThemeTextView = budgetDialog.findViewById(R.id.budget_total)
        budgetTotal.text = MoneyFormatter.formatMoney(budgetMoney)
        val budgetDays: ThemeTextView = budgetDialog.findViewById(R.id.budget_days)
        budgetDays.text = days.toString()
        budgetDialog.show()
    }

    /**
     * A null defaultText means a new budget is being added; a non-null value means the current
     * budget is being changed.
     */
    private fun showInputDialog(defaultText: String?) {
        val inputDialog = InputDialog(helper.context)
        inputDialog.setDialogTitle(R.string.record_budget)
        inputDialog.setContent(R.string.record_budget_content)
        inputDialog.setInputType(InputType.TYPE_CLASS_NUMBER)
        inputDialog.setInputText(defaultText)
        inputDialog.setButtonListener(object : ButtonListener {
            override fun onPositiveClick() {
                val amount = inputDialog.text
                // An empty field shakes the input and keeps the dialog open.
                if (amount.isEmpty()) {
                    ViewUtils.shake(inputDialog.editText)
                    return
                }
                val money: BigDecimal
                try {
                    // yuan to cents, unparsable input counts as zero
                    money = try {
                        // The yuan figure is multiplied by 100 and truncated to whole cents, so
                        // "12" becomes 1200 and "12.345" becomes 1234.
                        if (!TextUtils.isEmpty(amount)) BigDecimal(amount).multiply(BigDecimal(100))
                            .setScale(0, BigDecimal.ROUND_DOWN) else BigDecimal.ZERO
                    } catch (e: Exception) {
                        BigDecimal.ZERO
                    }
                    // A zero amount, including text that fails to parse, is rejected in the same
                    // way as empty input.
                    if (money == BigDecimal.ZERO) {
                        ViewUtils.shake(inputDialog.editText)
                        return
                    }
                } catch (e: NumberFormatException) {
                    ViewUtils.shake(inputDialog.editText)
                    return
                }
                val recordViewModel: RecordViewModel = helper.getViewModel(RecordViewModel::class.java)
                // The existing budget object is changed in place and saved. Otherwise a new budget
                // is created and dated at the start of the current month.
                if (defaultText != null && budget != null) {
                    budget!!.money = money
                    recordViewModel.updateBudget(budget!!)
                } else {
                    val c = Calendar.getInstance()
                    recordViewModel.addBudget(
                        Budget(DateUtils.getMonthStart(c[Calendar.YEAR], c[Calendar.MONTH]), money)
                    )
                }
                inputDialog.dismiss()
            }

            override fun onNegativeClick() {
                inputDialog.dismiss()
            }
        })
        inputDialog.show()
    }

    /**
     * Confirms and then deletes the current budget. The budget must still be non-null when Delete
     * is pressed.
     */
    private fun showResetDialog() {
        val dialog = ThemeDialog(helper.context, com.caldazo.walkr.R.layout.dialog_message, true, true)
        dialog.setNegativeText(R.string.cancel)
        dialog.setPositiveText(R.string.delete)
        dialog.setDialogTitle(R.string.delete)
        dialog.setContent(R.string.record_budget_reset)
        dialog.setButtonListener(object : ButtonListener {
            override fun onPositiveClick() {
                val recordViewModel: RecordViewModel = helper.getViewModel(RecordViewModel::class.java)
                // Nothing here clears the local fields. The budget observer in setupViews resets
                // them when the list changes.
                recordViewModel.deleteBudget(budget!!)
                dialog.dismiss()
            }

            override fun onNegativeClick() {
                dialog.dismiss()
            }
        })
        dialog.show()
    }

    /**
     * Can run many times, from setup and from each backup status change.
     */
    private fun loadRecords() {
        val recordViewModel: RecordViewModel = helper.getViewModel(RecordViewModel::class.java)
        // Removing the old observers first stops a second observer from stacking up on each
        // reload.
        recordsLiveData?.removeObservers(helper.activity)
        recordsLiveData = recordViewModel.getSumMoney(helper.activity)
        // Each call replaces the source, and its observer recomputes the banner from scratch.
        recordsLiveData!!.observe(helper.activity, Observer { list: List<SumMoneyBean>? ->
            var income = BigDecimal.ZERO
            var expense = BigDecimal.ZERO
            for (sum in list!!) {
                // Each entry replaces its total rather than adding to it, so with duplicate types
                // the last entry wins; any type other than income counts as expense.
                if (sum.type == RecordType.TYPE_INCOME) {
                    income = sum.sumMoney
                } else {
                    expense = sum.sumMoney
                }
            }
            // With no entries, both totals stay ZERO and the balance is ZERO.
            val balance = income.subtract(expense)
            val recordExpenseValue: ThemeTextView = rootView.findViewById(R.id.record_expense_value)
            recordExpenseValue.text = MoneyFormatter.formatMoney(expense)
            val recordIncomeValue: ThemeTextView = rootView.findViewById(R.id.record_income_value)
            recordIncomeValue.text = MoneyFormatter.formatMoney(income)
            val recordBalanceValue: ThemeTextView = rootView.findViewById(R.id.record_balance_value)
            recordBalanceValue.text = MoneyFormatter.formatMoney(balance)
            // If either formatted amount is longer than 10 characters, both switch to the
            // text_size_large dimension, and they switch back otherwise.
            if (recordExpenseValue.text.length > 10 || recordIncomeValue.text.length > 10) {
                recordExpenseValue.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        helper.context.resources.getDimension(R.dimen.text_size_large)
                )
                recordIncomeValue.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        helper.context.resources.getDimension(R.dimen.text_size_large)
                )
            } else {
                recordExpenseValue.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        helper.context.resources.getDimension(R.dimen.number_small)
                )
                recordIncomeValue.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        helper.context.resources.getDimension(R.dimen.number_small)
                )
            }
            // Feeding the expense into the budget card keeps the banner and the progress bar in
            // step.
            spent = expense
            updateBudgetProgress()
        })
    }

    /**
     * Holds the presenter so it can call its private dialogs; index picks the action set in
     * setupViews.
     */
    class ClickListener(private val index: Int, private val presenter: BudgetPresenter) :
        View.OnClickListener {

        override fun onClick(view: View) {
            when (index) {
                0 -> {
                    // Nothing happens while recordEnabled is false on HomeViewModel.
                    if (!presenter.helper.getViewModel(
                                HomeViewModel::class.java
                        ).recordEnabled) return
                    // With no budget, or a budget of ZERO, a tap starts the add flow; otherwise it
                    // shows the detail dialog.
                    if (presenter.budget == null || presenter.budget!!.money == BigDecimal.ZERO) {
                        presenter.showInputDialog(null)
                    } else {
                        presenter.showDetailDialog()
                    }
                }
                // Index 1 has the same recordEnabled check and then opens ReimburseActivity.
                1 -> if (presenter.helper.getViewModel(
                                HomeViewModel::class.java
                        ).recordEnabled
                ) presenter.helper.context
                        .startActivity(Intent(presenter.helper.context, ReimburseActivity::class.java))
            }
        }

    }
}
