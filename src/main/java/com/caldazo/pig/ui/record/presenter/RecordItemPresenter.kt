/*
 * Binds one row for an income or expense record and builds the dialogs reached from it. onBind
 * uses the first record type of the bean to choose the pie colour index, the icon, the title and
 * the sign of the amount. A tap calls createDetailDialog, which stores the dialog on the presenter
 * so RecordMenuListener can dismiss it later. That listener's delete button calls
 * createDeleteDialog, which is stored the same way and dismissed by RecordDeleteListener through
 * getDeleteDialog. The companion functions take the presenter explicitly, and the two getters
 * expose its private dialog fields to the listener classes.
 */
package com.caldazo.pig.ui.record.presenter

import android.content.Context
import android.view.View
import androidx.lifecycle.Observer
import com.caldazo.pig.R
import com.caldazo.pig.database.bean.RecordBean
import com.caldazo.pig.database.entity.RecordType
import com.caldazo.pig.ui.record.RecordViewModel
import com.caldazo.walkr.model.SettingItem
import com.caldazo.walkr.presenter.BasePresenter
import com.caldazo.walkr.theme.ThemeCircleLayout
import com.caldazo.walkr.theme.ThemeDialog
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.theme.ThemeRectRelativeLayout
import com.caldazo.walkr.theme.ThemeTextView
import com.caldazo.walkr.ui.DateUtils
import com.caldazo.walkr.ui.ViewHelper
import java.math.BigDecimal
import java.text.DecimalFormat

class RecordItemPresenter : BasePresenter() {
    private var detailDialog: ThemeDialog? = null
    private var deleteDialog: ThemeDialog? = null
    /**
     * Detaches the observer registered by the previous bind; it stays null when that bind used the
     * type's own name.
     */
    private var titleUnbind: (() -> Unit)? = null
    companion object {
        @JvmStatic
        fun createDeleteDialog(presenter: RecordItemPresenter, context: Context, bean: RecordBean): ThemeDialog {
            val dialog = ThemeDialog(context, com.caldazo.walkr.R.layout.dialog_message, true, true)
            dialog.setNegativeText(R.string.cancel)
            dialog.setPositiveText(R.string.delete)
            dialog.setDialogTitle(R.string.record_delete_title)
            dialog.setContent(R.string.record_delete_content)
            dialog.setButtonListener(RecordDeleteListener(presenter, context, bean))
            presenter.deleteDialog = dialog
            return dialog
        }

        @JvmStatic
        fun createDetailDialog(presenter: RecordItemPresenter, context: Context, bean: RecordBean): ThemeDialog {
            val dialog = ThemeDialog(context, R.layout.dialog_record_detail, true, true)
            dialog.setNegativeText(R.string.delete)
            dialog.setPositiveText(R.string.modify)
            dialog.setButtonListener(RecordMenuListener(presenter, context, bean))
            presenter.detailDialog = dialog
            // Only the first entry of recordTypes drives the icon, title, sign, label and colour
            // of the dialog.
            val type = bean.recordTypes!![0]
            with(ViewHelper(presenter.detailDialog!!.window!!.decorView)) {
                // The drawable is resolved at runtime from the type's imgName; getIdentifier
                // returns 0 when no drawable of that name exists.
                findView<ThemeIcon>(R.id.record_icon).setImageResId(context.resources.getIdentifier(
                        type.imgName, "drawable", context.packageName)
                )
                findView<ThemeTextView>(R.id.record_title).text = type.name
                // Money is stored in hundredths; the pattern is picked from the digits after the
                // point of money / 100: 1250 gives 12.5 and "#0.0", 1200 gives 12 and "#". A null
                // money shows "0" after the sign.
                findChild(R.id.record_money).setText(if (type.type == RecordType.TYPE_EXPENSES) {
                    "-" + (bean.money?.divide(BigDecimal(100))?.toPlainString()?.split(".")?.let {
                        if (it.size == 2)
                            if (it[1].length == 1) DecimalFormat("#0.0") else DecimalFormat("#0.00")
                        else DecimalFormat("#")
                    }?.format(bean.money?.divide(BigDecimal(100))) ?: "0")
                } else {
                    "+" + (bean.money?.divide(BigDecimal(100))?.toPlainString()?.split(".")?.let {
                        if (it.size == 2)
                            if (it[1].length == 1) DecimalFormat("#0.0") else DecimalFormat("#0.00")
                        else DecimalFormat("#")
                    }?.format(bean.money?.divide(BigDecimal(100))) ?: "0")
                })
                // Only TYPE_EXPENSES gets the expenses label and colour mode 2; every other type
                // value is shown as income with colour mode 5.
                if (type.type == RecordType.TYPE_EXPENSES) {
                    findChild(R.id.type).setTextRes(R.string.common_expenses)
                    findView<ThemeTextView>(R.id.record_money).setColorMode(2)
                } else {
                    findChild(R.id.type).setTextRes(R.string.common_income)
                    findView<ThemeTextView>(R.id.record_money).setColorMode(5)
                }
                // The date is shown as month and day only, unlike the transfer dialog, which
                // includes the year.
                findChild(R.id.date).setText(DateUtils.formatMonthDay(bean.time!!))
                findChild(R.id.time).setText(DateUtils.formatTime(bean.createTime!!))
                // The account shown is the first entry of assets.
                findChild(R.id.account).setText(bean.assets!![0].name)
                if (bean.remark.isNullOrEmpty()) {
                    findChild(R.id.remark_container).setVisibility(View.GONE)
                } else {
                    findChild(R.id.remark_container).setVisibility(View.VISIBLE)
                    findChild(R.id.record_remark).setText(bean.remark)
                }
            }
            // The dialog is built but not shown; callers call show(), as onBind does.
            return presenter.detailDialog!!
        }

        @JvmStatic fun getDeleteDialog(presenter: RecordItemPresenter) = presenter.deleteDialog
        @JvmStatic fun getDetailDialog(presenter: RecordItemPresenter) = presenter.detailDialog
    }

    override fun onBind(model: SettingItem) {
        val timeText: ThemeTextView = rootView.findViewById(R.id.time)
        val iconImage: ThemeIcon = rootView.findViewById(R.id.record_icon)
        val titleText: ThemeTextView = rootView.findViewById(R.id.title)
        val contentText: ThemeTextView = rootView.findViewById(R.id.content)
        val moneyText: ThemeTextView = rootView.findViewById(R.id.record_money)
        val containerLayout: ThemeRectRelativeLayout = rootView.findViewById(R.id.container)
        val iconLayout: ThemeCircleLayout = rootView.findViewById(R.id.icon_container)

        val bean = model.target as RecordBean
        val type = bean.recordTypes!![0]
        // Type ids are treated as 1-based, so type id 1 selects pie index 0 for both the row
        // background and the icon circle.
        containerLayout.setPieIndex(type.id - 1)
        iconLayout.setPieIndex(type.id - 1)

        iconImage.setImageResId(iconImage.context.resources.getIdentifier(
                type.imgName, "drawable", iconImage.context.packageName)
        )
        // Rows are rebound as the list reuses them. Removing the old observer first stops a
        // previously bound type's parent lookup from overwriting this row's title later.
        titleUnbind?.invoke()
        titleUnbind = null
        if (type.parentId != RecordType.NO_PARENT_ID) {
            // The observer from the previous bind of this row is removed first; the new one is
            // tied to the activity lifecycle.
            val titleData = helper.getViewModel(RecordViewModel::class.java).getRecordTypes(type.parentId)
            val titleObserver = RecordTitleObserver<List<RecordType>?>(titleText, type)
            // The observer is tied to the activity lifecycle rather than the row, so LiveData
            // keeps it until it is removed here or the activity is destroyed.
            titleData.observe(helper.activity, titleObserver)
            titleUnbind = { titleData.removeObserver(titleObserver) }
        } else {
            titleText.text = type.name
        }
        // Amounts use the same money / 100 pattern rule as the dialog. For example, an expense of
        // 50 becomes 0.5, is formatted with "#0.0" and shows "-0.5". DecimalFormat uses the
        // default locale's decimal separator.
        if (type.type == RecordType.TYPE_EXPENSES) {
            moneyText.setColorMode(2)
            moneyText.text = "-" + (bean.money?.divide(BigDecimal(100))?.toPlainString()?.split(".")?.let {
                if (it.size == 2)
                    if (it[1].length == 1) DecimalFormat("#0.0") else DecimalFormat("#0.00")
                else DecimalFormat("#")
            }?.format(bean.money?.divide(BigDecimal(100))) ?: "0")
        } else {
            moneyText.setColorMode(5)
            moneyText.text = "+" + (bean.money?.divide(BigDecimal(100))?.toPlainString()?.split(".")?.let {
                if (it.size == 2)
                    if (it[1].length == 1) DecimalFormat("#0.0") else DecimalFormat("#0.00")
                else DecimalFormat("#")
            }?.format(bean.money?.divide(BigDecimal(100))) ?: "0")
        }
        // With no remark, the second line falls back to the first asset's name instead of being
        // hidden.
        if (bean.remark.isNullOrEmpty()) {
            contentText.text = bean.assets!![0].name
        } else {
            contentText.text = bean.remark
        }
        timeText.text = DateUtils.formatTime(bean.createTime!!)
        // A fresh detail dialog is built on each tap with the clicked view's context; the delete
        // path later casts that context to PigBaseActivity.
        rootView.setOnClickListener {
            createDetailDialog(this, it.context, bean).show()
        }
    }

    /**
     * Sets the row title from the parent lookup, using only index 0 of the list. For example, a
     * parent named "Food" and a type named "Lunch" give "Food - Lunch", and an empty list shows
     * the type's name alone.
     */
    private class RecordTitleObserver<T : List<RecordType>?>(private val view: ThemeTextView,
            private val type: RecordType) : Observer<T> {
        override fun onChanged(t: T) {
            if (t!!.isEmpty()) {
                view.text = type.name
            } else {
                view.text = t[0].name + " - " + type.name
            }
        }
    }
}
