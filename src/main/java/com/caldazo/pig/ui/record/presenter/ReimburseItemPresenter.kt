/*
 * Binds one reimbursement entry to a list row and drives the dialogs opened from it. onBind reads
 * the ReimburseBean from the SettingItem and fills the icon, title, amount, check mark and time.
 * It then attaches two click listeners that call back into the presenter. A row click builds the
 * detail dialog, while a check click opens an amount input when the entry is not reimbursed and an
 * undo confirmation otherwise. Every dialog and callback reads the bound bean from reimburseBean,
 * so onBind must run before any click.
 */
package com.caldazo.pig.ui.record.presenter

import android.content.Context
import android.graphics.Paint
import android.text.InputType
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import com.caldazo.pig.R
import com.caldazo.pig.backup3.MoneyFormatter
import com.caldazo.pig.database.bean.ReimburseBean
import com.caldazo.pig.database.entity.RecordType
import com.caldazo.pig.database.entity.Reimburse
import com.caldazo.pig.ui.record.RecordViewModel
import com.caldazo.walkr.model.SettingItem
import com.caldazo.walkr.presenter.BasePresenter
import com.caldazo.walkr.presenter.ViewModelHelper
import com.caldazo.walkr.theme.ThemeCircleLayout
import com.caldazo.walkr.theme.ThemeDialog
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.theme.ThemeTextView
import com.caldazo.walkr.ui.DateUtils
import com.caldazo.walkr.ui.ViewHelper
import com.caldazo.walkr.view.InputDialog
import java.math.BigDecimal
import java.text.DecimalFormat

class ReimburseItemPresenter : BasePresenter() {

    /**
     * Replaced on every bind, and the listeners read it at click time, so they act on the most
     * recently bound entry.
     */
    lateinit var reimburseBean: ReimburseBean
    var detailDialog: ThemeDialog? = null
    var deleteDialog: ThemeDialog? = null
    /**
     * Removes the subscription made for the previous bind's parent type, and is null when the last
     * bound type had no parent.
     */
    private var removeTypeNameObserver: (() -> Unit)? = null
    /**
     * Exposes the inherited helper under a public name.
     */
    val hostPresenter: ViewModelHelper
        get() = helper

    override fun onBind(model: SettingItem) {
        val timeView: TextView = rootView.findViewById<ThemeTextView>(R.id.time)!!
        val logoView = rootView.findViewById<ThemeIcon>(R.id.record_icon)!!
        val titleView = rootView.findViewById<ThemeTextView>(R.id.title)!!
        val iconContainer = rootView.findViewById<ThemeCircleLayout>(R.id.icon_container)!!
        val moneyView = rootView.findViewById<ThemeTextView>(R.id.money)!!
        reimburseBean = model.target as ReimburseBean
        // The first record type drives the icon and the title, and recordTypes must be non-null
        // and non-empty or this throws.
        val type = reimburseBean.recordTypes!![0]
        // Shifts the type id down by one, so id 1 selects pie index 0.
        iconContainer.setPieIndex(type.id - 1)
        val context = logoView.context
        // The drawable is looked up by name at run time, and an unknown name gives resource id 0.
        logoView.setImageResId(context.resources.getIdentifier(type.imgName, "drawable", context.packageName))
        // A reused row may still observe an earlier type's parent list, and dropping that observer
        // first keeps it from overwriting the new title.
        removeTypeNameObserver?.invoke()
        removeTypeNameObserver = null
        if (type.parentId != RecordType.NO_PARENT_ID) {
            val parentTypes = helper.getViewModel(RecordViewModel::class.java)
                    .getRecordTypes(type.parentId)
            val observer = TypeNameObserver(titleView, type)
            removeTypeNameObserver = { parentTypes.removeObserver(observer) }
            // With the activity as owner, the subscription lasts until the activity is destroyed
            // or the next bind removes it.
            parentTypes.observe(helper.activity, observer)
        } else {
            // A type without a parent shows its own name with no prefix.
            titleView.setText(type.name)
        }
        if (reimburseBean.reimburseState == Reimburse.STATE_NOT_REIMBURSE) {
            moneyView.setColorMode(2)
            val money = reimburseBean.money?.let {
                // The amount is stored in hundredths and shown divided by 100. The fraction length
                // of the plain string picks the pattern: 1200 gives "12", 1250 gives "12.5", and
                // 1234 gives "12.34". A null amount shows "0".
                val input = it.divide(BigDecimal(100))
                val inputValue = input.toPlainString()
                val inputArray = inputValue.split(".")
                when {
                    inputArray.size == 2 -> // 有小数点
                        if (inputArray[1].length == 1) {
                            DecimalFormat("#0.0")
                        } else {
                            DecimalFormat("#0.00")
                        }
                    else ->
                        DecimalFormat("#")
                }.format(input)
            } ?: "0"
            // The amount gets a minus sign in front, so a null amount reads "-0".
            moneyView.text = "-$money"
            // Assigning the whole flag set, rather than adding to it, drops any strike-through
            // that the reimbursed branch left on a reused row.
            moneyView.paint.flags = 1
            rootView.findViewById<ThemeIcon>(R.id.check).setImageResId(R.drawable.icon_unchecked)
        } else {
            moneyView.setColorMode(5)
            // A reimbursed entry shows the reimbursed amount over the full amount, both passed
            // through MoneyFormatter, with the text struck through.
            moneyView.text = "${MoneyFormatter.formatMoney(reimburseBean.reimburseMoney)}/${MoneyFormatter.formatMoney(reimburseBean.money)}"
            moneyView.paint.flags = Paint.ANTI_ALIAS_FLAG or Paint.STRIKE_THRU_TEXT_FLAG
            rootView.findViewById<ThemeIcon>(R.id.check).setImageResId(R.drawable.icon_checked)
        }
        // createTime must be non-null here.
        timeView.text = DateUtils.formatTime(reimburseBean.createTime!!)

        // The listeners are recreated on each bind. Kind 0 opens the detail dialog and kind 1
        // handles the check icon.
        rootView.setOnClickListener(ReimburseClickListener(0, this))
        viewHelper.findChild(R.id.check).setOnClickListener(ReimburseClickListener(1, this))
    }

    class TypeNameObserver(private val view: ThemeTextView, private val type: RecordType)
        : Observer<List<RecordType>> {
        /**
         * When no parent is found, only the child name shows. Otherwise the first parent is put in
         * front, so parent "A" and child "B" give "A - B".
         */
        override fun onChanged(list: List<RecordType>) {
            if (list.isEmpty()) {
                view.setText(type.name)
            } else {
                view.setText(list[0].name + " - " + type.name)
            }
        }
    }

    class ReimburseClickListener(private val kind: Int, private val presenter: ReimburseItemPresenter) : View.OnClickListener {
        override fun onClick(view: View) {
            when (kind) {
                0 -> presenter.createDetailDialog(view.context, presenter.reimburseBean).show()
                1 -> {
                    // The state at click time picks the dialog: an entry that is not reimbursed
                    // asks for an amount, and any other state asks to undo.
                    if (presenter.reimburseBean.reimburseState == Reimburse.STATE_NOT_REIMBURSE) {
                        presenter.showReimburseInputDialog()
                    } else {
                        presenter.showUndoDialog()
                    }
                }
            }
        }

    }

    private fun showReimburseInputDialog() {
        val inputDialog = InputDialog(helper.activity)
        val input = reimburseBean.money?.let {
            // This uses the same division by 100 as the list row, so the prefilled text matches the
            // amount shown there, for example 1234 becomes "12.34".
            val input = it.divide(BigDecimal(100))
            val inputValue = input.toPlainString()
            val inputArray = inputValue.split(".")
            when {
                inputArray.size == 2 -> // 有小数点
                    if (inputArray[1].length == 1) {
                        DecimalFormat("#0.0")
                    } else {
                        DecimalFormat("#0.00")
                    }
                else ->
                    DecimalFormat("#")
            }.format(input)
        } ?: "0"
        // The dialog opens prefilled with the entry's full amount.
        inputDialog.setInputText(input)
        // The dialog accepts digits and a decimal point, as the prefilled amount may carry one.
        inputDialog.setInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
        inputDialog.setDialogTitle(R.string.common_reimburse)
        inputDialog.setContent(R.string.reimburse_dialog_content)
        // The callback gets both this presenter and the dialog, so it can read the bound bean when
        // a button is pressed.
        inputDialog.setButtonListener(ReimburseInputCallback(this, inputDialog))
        inputDialog.show()
    }

    private fun createDetailDialog(
            context: Context,
            bean: ReimburseBean
    ): ThemeDialog {
        // Delete sits on the negative button and modify on the positive one, and both go to
        // ReimburseEditCallback together with the context and the bean.
        val dialog = ThemeDialog(context, R.layout.dialog_record_detail, true, true)
        dialog.setNegativeText(R.string.delete)
        dialog.setPositiveText(R.string.modify)
        dialog.setButtonListener(ReimburseEditCallback(this, context, bean))
        // The dialog is stored on the presenter as well as returned, so code holding the presenter
        // can reach it.
        detailDialog = dialog

        // Like onBind, this needs non-empty recordTypes. Further down it also needs non-null time
        // and createTime and non-empty assets.
        val type = bean.recordTypes!![0]
        // Views are found in the dialog window's decor view, and the window must be non-null here
        // or the !! throws.
        val aQuery = ViewHelper(detailDialog!!.window!!.decorView)
        var logoView = aQuery.findView<ThemeIcon>(R.id.record_icon)
        logoView.setImageResId(context.resources.getIdentifier(type.imgName, "drawable", context.packageName))
        var titleView = aQuery.findView<ThemeTextView>(R.id.record_title)
        // Unlike the row title, the dialog shows only the type's own name, with no parent prefix.
        titleView.setText(type.name)
        aQuery.findChild(R.id.record_money).setText(MoneyFormatter.formatMoney(bean.money))
        aQuery.findChild(R.id.type_title).setTextRes(R.string.common_reimburse)
        // The layout's type field is reused to show the reimbursed amount under a reimburse
        // heading.
        aQuery.findChild(R.id.type).setText(MoneyFormatter.formatMoney(bean.reimburseMoney))
        aQuery.findView<ThemeTextView>(R.id.record_money).setColorMode(5)
        aQuery.findChild(R.id.date).setText(DateUtils.formatMonthDay(bean.time!!))
        aQuery.findChild(R.id.time).setText(DateUtils.formatTime(bean.createTime!!))
        aQuery.findChild(R.id.account).setText(bean.assets!![0].name)
        // The remark block is hidden for a null or empty remark and made visible otherwise.
        if (bean.remark.isNullOrEmpty()) {
            aQuery.findChild(R.id.remark_container).setVisibility(View.GONE)
        } else {
            aQuery.findChild(R.id.remark_container).setVisibility(View.VISIBLE)
            aQuery.findChild(R.id.record_remark).setText(bean.remark)
        }

        return detailDialog!!
    }

    fun createDeleteDialog(
            context: Context,
            bean: ReimburseBean
    ): ThemeDialog {
        // The dialog is built but not shown here, so the caller decides when to show it.
        // ReimburseDeleteCallback handles its buttons for the given bean.
        val dialog = ThemeDialog(context, com.caldazo.walkr.R.layout.dialog_message, true, true)
        dialog.setNegativeText(R.string.cancel)
        dialog.setPositiveText(R.string.delete)
        dialog.setDialogTitle(R.string.record_delete_title)
        dialog.setContent(R.string.reimburse_delete_content)
        dialog.setButtonListener(ReimburseDeleteCallback(this, bean))
        deleteDialog = dialog
        return dialog
    }

    private fun showUndoDialog() {
        // Takes the activity from the helper rather than a view context.
        val dialog = ThemeDialog(helper.activity, com.caldazo.walkr.R.layout.dialog_message, true, true)
        dialog.setNegativeText(R.string.cancel)
        dialog.setPositiveText(R.string.confirm)
        dialog.setDialogTitle(R.string.undo)
        dialog.setContent(R.string.reimburse_dialog_undo)
        dialog.setButtonListener(object : ThemeDialog.ButtonListener {
            override fun onPositiveClick() {
                // Undoing returns this bean to not reimbursed and takes its amount back from the
                // asset. The row then rebinds through
                // the observed data rather than being changed here.
                helper.getViewModel(RecordViewModel::class.java)
                        .deleteReimburse(reimburseBean)
                dialog.dismiss()
            }

            override fun onNegativeClick() {
                // Cancel only closes the dialog and leaves the entry unchanged.
                dialog.dismiss()
            }
        })
        dialog.show()
    }

}
