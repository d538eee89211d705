/*
 * Builds the export row of a settings list and runs the bill export flow behind it. A click shows
 * an upgrade dialog unless the app runs under the pro package name. Otherwise a mode dialog leads
 * to an export of all records or of a chosen date range. Both paths show one shared loading dialog
 * and post a query task after a delay. The companion object then receives the loaded records,
 * starts the CSV export, and lets the task and callback classes reach the private dialog and
 * helper.
 */
package com.caldazo.pig.backup2

import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import com.caldazo.pig.R
import com.caldazo.pig.database.bean.RecordBean
import com.caldazo.pig.backup.BackupRepository
import com.caldazo.walkr.model.SettingItem
import com.caldazo.walkr.presenter.BasePresenter
import com.caldazo.walkr.theme.ThemeDialog
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.theme.ThemeManager
import com.caldazo.walkr.theme.ThemeTextView
import com.caldazo.walkr.ui.DateUtils
import com.caldazo.walkr.ui.PrefsStore
import com.caldazo.walkr.ui.ViewUtils
import com.caldazo.walkr.util.DensityUtil
import com.caldazo.walkr.view.LoadingDialog
import com.caldazo.walkr.view.UpgradeDialog
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import java.util.Calendar
import java.util.Date

/**
 * The loading dialog is created in onBind, so the export methods and the companion accessors need
 * onBind to have run first.
 */
class ExportItemPresenter : BasePresenter() {

    private lateinit var itemContainer: ViewGroup
    private lateinit var title: ThemeTextView
    /**
     * Shared by both export paths and by every callback in the package; its text, finished state
     * and button listener are overwritten at each stage of an export.
     */
    private lateinit var loadingDialog: LoadingDialog

    override fun onBind(model: SettingItem) {
        itemContainer = rootView.findViewById<ViewGroup>(R.id.item_container)!!
        title = rootView.findViewById<ThemeTextView>(R.id.setting_group_title)!!
        loadingDialog = LoadingDialog(helper.context)

        // Clearing first keeps a rebind from stacking a second export row under the title.
        itemContainer.removeAllViews()
        title.setText(R.string.common_export)

        val exportItem = DensityUtil.inflate(helper.context, R.layout.setting_item_go)
        itemContainer.addView(exportItem)
        // The VIP tip shows in every build except the pro package, matching the click handler
        // below that puts export behind an upgrade dialog.
        if (itemContainer.context.packageName != "com.caldazo.money.manager.bookkeeping.pro") {
            exportItem.findViewById<View>(R.id.vip_tip).visibility = View.VISIBLE
        } else {
            exportItem.findViewById<View>(R.id.vip_tip).visibility = View.GONE
        }

        val icon = exportItem.findViewById<ThemeIcon>(R.id.icon)
        icon.setImageResId(R.drawable.icon_export)

        val itemTitle = exportItem.findViewById<ThemeTextView>(R.id.item_title)
        itemTitle.setText(R.string.setting_export_bills_title)

        val itemContent = exportItem.findViewById<ThemeTextView>(R.id.item_content)
        itemContent.setText(R.string.setting_export_bills_content)

        exportItem.setOnClickListener {
            if (it.context.packageName != "com.caldazo.money.manager.bookkeeping.pro") {
                // Non-pro builds never reach the export dialogs; the upgrade dialog gets the pro
                // package name and three upgrade strings.
                val dialog = UpgradeDialog(it.context, "com.caldazo.money.manager.bookkeeping.pro")
                dialog.findViewById<ThemeTextView>(R.id.item_1).setText(R.string.upgrade_item_1)
                dialog.findViewById<ThemeTextView>(R.id.item_2).setText(R.string.upgrade_item_2)
                dialog.findViewById<ThemeTextView>(R.id.item_3).setText(R.string.upgrade_item_3)
                dialog.show()
            } else {
                val exportDialog = ThemeDialog(helper.context, R.layout.dialog_export_mode, false, false)

                exportDialog.findViewById<View>(R.id.export_all).setOnClickListener {
                    exportDialog.dismiss()
                    // 导出全部
                    startExportAll()
                }
                // Captured by the picker and button lambdas below, so each click on the row starts
                // with no dates, and a picked date stays set until it is picked again.
                var beginDate: Date? = null
                var endDate: Date? = null
                exportDialog.findViewById<View>(R.id.export_part).setOnClickListener {
                    exportDialog.dismiss()
                    // 导出部分
                    val timeDialog = ThemeDialog(helper.context, R.layout.dialog_export_time, true, true)
                    timeDialog.findViewById<View>(R.id.begin_container).setOnClickListener {
                        val dialog = DatePickerDialog.newInstance(DatePickerDialog.OnDateSetListener { _, year, month, day ->
                            beginDate = DateUtils.parseDate(year, month, day)
                            timeDialog.findViewById<ThemeTextView>(R.id.begin_time).text = DateUtils.formatYearMonthDay(beginDate!!)
                        }, Calendar.getInstance())
                        // Today is the latest selectable day, so no future date can be chosen.
                        dialog.setMaxDate(Calendar.getInstance())
                        // Dark only when night mode is on and either the app ignores the system
                        // setting or the system is in night mode; night mode on, follow-system on
                        // and system in day mode gives a light picker.
                        dialog.setThemeDark(PrefsStore.getBoolean("KEY_NIGHT_MODE", false) && (!PrefsStore.getBoolean("KEY_NIGHT_MODE_BY_SYSTEM", false) || ThemeManager.getInstance().context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES))
                        dialog.show(helper.activity.supportFragmentManager, "export_date")
                    }
                    timeDialog.findViewById<View>(R.id.end_container).setOnClickListener {
                        val dialog = DatePickerDialog.newInstance(DatePickerDialog.OnDateSetListener { _, year, month, day ->
                            endDate = DateUtils.parseDate(year, month, day)
                            timeDialog.findViewById<ThemeTextView>(R.id.end_time).text = DateUtils.formatYearMonthDay(endDate!!)
                        }, Calendar.getInstance())
                        dialog.setMaxDate(Calendar.getInstance())
                        dialog.setThemeDark(PrefsStore.getBoolean("KEY_NIGHT_MODE", false) && (!PrefsStore.getBoolean("KEY_NIGHT_MODE_BY_SYSTEM", false) || ThemeManager.getInstance().context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES))
                        dialog.show(helper.activity.supportFragmentManager, "export_date")
                    }
                    timeDialog.setButtonListener(object : ThemeDialog.ButtonListener {
                        override fun onPositiveClick() {
                            // A missing begin date shakes its label and keeps the dialog open,
                            // then a missing end date does the same.
                            if (beginDate == null) {
                                ViewUtils.shake(timeDialog.findViewById(R.id.begin_time))
                                return
                            }
                            if (endDate == null) {
                                ViewUtils.shake(timeDialog.findViewById(R.id.end_time))
                                return
                            }
                            // Dates are ordered before export, so begin 10 March and end 2 March
                            // exports 2 March to 10 March; equal dates take the else branch with
                            // the same result.
                            if (beginDate!!.before(endDate)) {
                                startExportRange(beginDate!!, endDate!!)
                            } else {
                                startExportRange(endDate!!, beginDate!!)
                            }

                            // Reached only after an export starts; the early returns above leave
                            // the dialog open for correction.
                            timeDialog.dismiss()
                        }

                        override fun onNegativeClick() {
                            timeDialog.dismiss()
                        }
                    })
                    timeDialog.show()
                }

                exportDialog.show()
            }
        }
    }

    /**
     * Resets the shared dialog to unfinished, since an earlier export may have left it finished
     * with another message and button.
     */
    private fun startExportAll() {
        loadingDialog.setFinished(false)
        loadingDialog.setDialogTitle(R.string.setting_export_bills_title)
        loadingDialog.setContent(R.string.setting_export_dialog_loading_content)
        loadingDialog.show()
        // 延迟 3 秒后再查询记录
        rootView.postDelayed(ExportQueryTask(this), 3000)
    }

    /**
     * Same setup as startExportAll; only the posted task differs, carrying the ordered range.
     */
    private fun startExportRange(beginDate: Date, endDate: Date) {
        loadingDialog.setFinished(false)
        loadingDialog.setDialogTitle(R.string.setting_export_bills_title)
        loadingDialog.setContent(R.string.setting_export_dialog_loading_content)
        loadingDialog.show()
        // 延迟 3 秒后再查询记录
        rootView.postDelayed(ExportRangeQueryTask(this, beginDate, endDate), 3000)
    }

    companion object {

        /**
         * Runs once per export, with the first list of records (ExportRecordsObserver).
         */
        fun onRecordsLoaded(presenter: ExportItemPresenter, list: List<RecordBean>) {
            // Installed first so that on an empty list or a failed export the button just closes
            // the dialog; ExportResultObserver replaces it on success.
            presenter.loadingDialog.setButtonListener(LoadingDismissCallback(presenter))
            val repo = presenter.helper.getViewModel(BackupRepository::class.java)
            if (list.isEmpty()) {
                presenter.loadingDialog.setContent(R.string.setting_export_dialog_loading_empty)
                presenter.loadingDialog.setFinished(true)
            } else {
                repo.exportRecordsCsv(list).observe(presenter.helper.activity, ExportResultObserver(presenter))
            }
        }

        fun getLoadingDialog(presenter: ExportItemPresenter): LoadingDialog = presenter.loadingDialog

        fun getPContext(presenter: ExportItemPresenter) = presenter.helper
    }
}
