/*
 * Builds the management group of the settings screen. onBind clears the item container and
 * inflates rows for type management, reimbursement, the month start day, an optional fingerprint
 * lock switch and two pie chart switches. Each row's handler writes its value to PrefsStore. The
 * pie switches and the month start row also push the value into a ViewModel or RecordManager, so
 * observers elsewhere see the change. Switches revert their own checked state when the feature
 * cannot be turned on, and every click handler depends on views that onBind created.
 */
package com.caldazo.pig.backup2

import android.content.Intent
import android.text.InputType
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.lifecycle.ViewModelProviders
import com.caldazo.pig.PigApp
import com.caldazo.pig.R
import com.caldazo.pig.data.RecordManager
import com.caldazo.pig.database.entity.RecordType
import com.caldazo.pig.backup.BackupRepository
import com.caldazo.pig.ui.assets.AssetsViewModel
import com.caldazo.pig.ui.base.PigBaseActivity
import com.caldazo.pig.ui.lock.FingerprintLocker
import com.caldazo.pig.ui.record.ReimburseActivity
import com.caldazo.pig.ui.statistics.StatisticsViewModel
import com.caldazo.pig.ui.type.TypeManageActivity
import com.caldazo.walkr.model.SettingItem
import com.caldazo.walkr.presenter.BasePresenter
import com.caldazo.walkr.theme.ThemeDialog
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.theme.ThemeSwitch
import com.caldazo.walkr.theme.ThemeTextView
import com.caldazo.walkr.ui.PrefsStore
import com.caldazo.walkr.ui.ViewUtils
import com.caldazo.walkr.util.DensityUtil
import com.caldazo.walkr.view.InputDialog
import com.caldazo.walkr.view.UpgradeDialog

class SettingManagePresenter : BasePresenter() {
    /**
     * Holds the current fingerprint dialog so its button listener, created before show, can
     * dismiss it. Each such click replaces it with a new dialog.
     */
    private var dialog: ThemeDialog? = null
    /**
     * A CompoundButton toggles itself before its click listener runs, so isChecked here is already
     * the state the user asked for.
     */
    private val fingerprintClickListener = object : View.OnClickListener {
        override fun onClick(v: View?) {
            // With enrolled fingerprints, the new checked state is stored as it is, whether on or
            // off.
            if (FingerprintLocker.hasEnrolledFingerprints()) {
                PrefsStore.putBoolean(
                        "KEY_FINGERPRINT_ENABLE",
                        (v as CompoundButton).isChecked)
            } else {
                // Without enrolled fingerprints, any click, on or off, stores false, forces the
                // switch off and shows the explanation dialog.
                PrefsStore.putBoolean("KEY_FINGERPRINT_ENABLE", false)
                (v as CompoundButton).isChecked = false
                dialog = ThemeDialog(v.context, com.caldazo.walkr.R.layout.dialog_message, true, false)
                dialog!!.setPositiveText(R.string.confirm)
                dialog!!.setDialogTitle(R.string.setting_lock_dialog_title)
                dialog!!.setContent(R.string.setting_lock_dialog_content)
                // Both buttons only dismiss the dialog. The preference was already forced to false
                // above.
                dialog!!.setButtonListener(object : ThemeDialog.ButtonListener {
                    override fun onPositiveClick() {
                        dialog?.dismiss()
                    }

                    override fun onNegativeClick() {
                        dialog?.dismiss()
                    }
                })
                dialog!!.show()
            }
        }
    }

    /**
     * One listener per chart, chosen by who: 0 for the assets pie and 1 for the statistics pie.
     * Any other value throws. It keeps no per-view state, so the two companion instances are
     * shared by every presenter.
     */
    private class PieToggleListener(private val who: Int) : View.OnClickListener {
        override fun onClick(v: View?) {
            when (who) {
                0 -> {
                    // When the running package differs from this string, the switch shows an
                    // upgrade dialog naming that package and unchecks itself, so nothing is saved.
                    if (v!!.context.packageName != "com.caldazo.money.manager.bookkeeping.pro") {
                        val dialog = UpgradeDialog(v.context,
                                "com.caldazo.money.manager.bookkeeping.pro")
                        dialog.findViewById<ThemeTextView>(R.id.item_1).setText(R.string.upgrade_item_1)
                        dialog.findViewById<ThemeTextView>(R.id.item_2).setText(R.string.upgrade_item_2)
                        dialog.findViewById<ThemeTextView>(R.id.item_3).setText(R.string.upgrade_item_3)
                        dialog.show()
                        (v as CompoundButton).isChecked = false
                    } else {
                        // The value is saved first, then read back with the same default that
                        // onBind uses, so the ViewModel receives exactly what PrefsStore now
                        // holds.
                        PrefsStore.putBoolean("KEY_ASSETS_PIE_ENABLE",
                                (v as CompoundButton).isChecked)
                        // Precondition: the switch must sit inside a PigBaseActivity, or this cast
                        // throws. The ViewModel comes from that activity's provider and factory,
                        // so any observer using the same activity and factory gets this instance
                        // and sees the new pieEnabled value.
                        val activity = v.context as PigBaseActivity
                        ViewModelProviders.of(activity,
                                activity.viewModelFactory).get(AssetsViewModel::class.java)
                                .pieEnabled.setValue(PrefsStore.getBoolean("KEY_ASSETS_PIE_ENABLE",
                                PigApp.requireInstance().packageName == "com.caldazo.money.manager.bookkeeping.pro"))
                    }
                }
                1 -> {
                    // Same upgrade-dialog path as who 0, which leaves the switch unchecked and
                    // unsaved.
                    if (v!!.context.packageName != "com.caldazo.money.manager.bookkeeping.pro") {
                        val dialog = UpgradeDialog(v.context,
                                "com.caldazo.money.manager.bookkeeping.pro")
                        dialog.findViewById<ThemeTextView>(R.id.item_1).setText(R.string.upgrade_item_1)
                        dialog.findViewById<ThemeTextView>(R.id.item_2).setText(R.string.upgrade_item_2)
                        dialog.findViewById<ThemeTextView>(R.id.item_3).setText(R.string.upgrade_item_3)
                        dialog.show()
                        (v as CompoundButton).isChecked = false
                    } else {
                        // Same save-then-read-back order as who 0, but under KEY_PIE_ENABLE and
                        // into StatisticsViewModel.
                        PrefsStore.putBoolean("KEY_PIE_ENABLE",
                                (v as CompoundButton).isChecked)
                        val activity = v.context as PigBaseActivity
                        ViewModelProviders.of(activity,
                                activity.viewModelFactory).get(StatisticsViewModel::class.java)
                                .pieEnabled.setValue(PrefsStore.getBoolean("KEY_PIE_ENABLE",
                                PigApp.requireInstance().packageName == "com.caldazo.money.manager.bookkeeping.pro"))
                    }
                }
                else -> throw NullPointerException()
            }
        }

        companion object {
            val assetsPieListener = PieToggleListener(0)
            val pieListener = PieToggleListener(1)
        }
    }

    /**
     * Opens a screen for the row chosen by who: 0 starts TypeManageActivity with the expenses
     * type, and 1 starts ReimburseActivity. Other values throw. It reads presenter.itemContainer
     * at click time, which is set because these rows exist only after onBind ran.
     */
    private class ItemClickListener(private val who: Int, private val presenter: SettingManagePresenter) : View.OnClickListener {
        override fun onClick(v: View?) {
            when (who) {
                0 -> {
                    val intent = Intent(presenter.itemContainer.context, TypeManageActivity::class.java)
                    intent.putExtra("key_type", RecordType.TYPE_EXPENSES)
                    presenter.itemContainer.context.startActivity(intent)
                }
                1 -> {
                    presenter.itemContainer.context.startActivity(Intent(presenter.itemContainer.context, ReimburseActivity::class.java))
                }
                else -> throw NullPointerException()
            }
        }
    }

    /**
     * Reassigned on every onBind. Being lateinit, reading it before the first bind throws.
     */
    private lateinit var itemContainer: ViewGroup
    private lateinit var title: ThemeTextView
    /**
     * These take the shared companion instances, so no new listener objects are created per
     * presenter.
     */
    private val pieClickListener = PieToggleListener.pieListener
    private val assetsPieClickListener = PieToggleListener.assetsPieListener

    /**
     * Builds the day label as the number followed by an ordinal suffix string. Days 1, 2 and 3
     * each get their own suffix, and every other day gets the th suffix. For example, 15 gives
     * "15" followed by setting_month_begin_th.
     */
    private fun formatMonthBegin(monthBegin: Int): String {
        when (monthBegin) {
            1 -> return monthBegin.toString() + helper.context.getString(R.string.setting_month_begin_1st)
            2 -> return monthBegin.toString() + helper.context.getString(R.string.setting_month_begin_2nd)
            3 -> return monthBegin.toString() + helper.context.getString(R.string.setting_month_begin_3rd)
            else -> return monthBegin.toString() + helper.context.getString(R.string.setting_month_begin_th)
        }
    }

    /**
     * Rebuilds the whole group from PrefsStore and FingerprintLocker on each bind. The model
     * argument is not read.
     */
    override fun onBind(model: SettingItem) {
        itemContainer = rootView.findViewById<ViewGroup>(R.id.item_container)!!
        title = rootView.findViewById<ThemeTextView>(R.id.setting_group_title)!!
        // Clearing first keeps a rebind from stacking a second copy of every row.
        itemContainer.removeAllViews()
        title.setText(R.string.setting_group_manage)

        // type
        itemContainer.addView(
                DensityUtil.inflate(helper.context, R.layout.setting_item_go).apply {
                    val item = this
                    findViewById<ThemeIcon>(R.id.icon).setImageResId(R.drawable.icon_category)
                    findViewById<ThemeTextView>(R.id.item_title).setText(R.string.setting_type_title)
                    findViewById<ThemeTextView>(R.id.item_content).setText(R.string.setting_type_content)
                    item.setOnClickListener(ItemClickListener(0, this@SettingManagePresenter))
                }
        )

        // reimburse
        itemContainer.addView(
                DensityUtil.inflate(helper.context, R.layout.setting_item_go).apply {
                    val item = this
                    findViewById<ThemeIcon>(R.id.icon).setImageResId(R.drawable.icon_reimburse)
                    findViewById<ThemeTextView>(R.id.item_title).setText(R.string.setting_reimburse_title)
                    findViewById<ThemeTextView>(R.id.item_content).setText(R.string.setting_reimburse_content)
                    item.setOnClickListener(ItemClickListener(1, this@SettingManagePresenter))
                }
        )

        // month begin
        itemContainer.addView(
                DensityUtil.inflate(helper.context, R.layout.setting_item_go).apply {
                    // item is the row view itself, captured so the dialog callback below can
                    // update this row's content label after a save.
                    val item = this
                    findViewById<ThemeIcon>(R.id.icon).setImageResId(R.drawable.icon_date)
                    findViewById<ThemeTextView>(R.id.item_title).setText(R.string.setting_month_begin_title)
                    // The stored month_begin defaults to 1 when unset, so a fresh install shows
                    // "1" with the 1st suffix.
                    findViewById<ThemeTextView>(R.id.item_content).text =
                            helper.context.getString(R.string.setting_month_begin_content,
                                    formatMonthBegin(PrefsStore.getInt("month_begin", 1)))
                    item.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            // A new InputDialog is built on every click, prefilled with the
                            // currently stored day.
                            val dialog = InputDialog(helper.context).apply {
                                setDialogTitle(R.string.setting)
                                setContent(R.string.setting_month_begin_dialog_content)
                                setInputText(PrefsStore.getInt("month_begin", 1).toString())
                                // The numeric input type only shapes the keyboard. The text is
                                // still parsed and range-checked on confirm.
                                setInputType(InputType.TYPE_CLASS_NUMBER)
                                setButtonListener(object : ThemeDialog.ButtonListener {
                                    override fun onPositiveClick() {
                                        // -1 is the fallback when the text is empty or not a
                                        // number, so parse failures hit the same rejection as
                                        // out-of-range days.
                                        var newBegin = -1
                                        try {
                                            newBegin = text.toInt()
                                        } catch (e: Exception) {
                                        }
                                        // only days that exist in every month are accepted
                                        if (newBegin < 1 || newBegin > 28) {
                                            // On rejection the dialog stays open with a shake.
                                            // Only a valid day or the negative button dismisses
                                            // it.
                                            ViewUtils.shake(editText)
                                            return
                                        }
                                        PrefsStore.putInt("month_begin", newBegin)
                                        // The label reads RecordManager.monthBegin rather
                                        // than newBegin, so it shows whatever RecordManager
                                        // reports after the write.
                                        item.findViewById<ThemeTextView>(R.id.item_content).text =
                                                helper.context.getString(R.string.setting_month_begin_content,
                                                        formatMonthBegin(RecordManager.monthBegin))
                                        // Publishes the start day to the status LiveData of the
                                        // BackupRepository obtained through helper, so its
                                        // observers are notified.
                                        helper.getViewModel(BackupRepository::class.java).status
                                                .setValue(RecordManager.monthBegin)
                                        // This runs only after the new day has been saved and
                                        // published, so the call happens with the updated
                                        // preference in place.
                                        RecordManager.observeMonthRecords()
                                        dismiss()
                                    }

                                    override fun onNegativeClick() {
                                        dismiss()
                                    }
                                })
                            }
                            dialog.show()
                        }
                    })
                }
        )

        // lock
        if (FingerprintLocker.isHardwareAvailable()) {
            // This row is added only when FingerprintLocker reports fingerprint hardware.
            // Otherwise the group has one fewer row.
            itemContainer.addView(
                    DensityUtil.inflate(itemContainer.context, R.layout.setting_item_switch)
                            .apply {
                                findViewById<ThemeIcon>(R.id.icon)
                                        .setImageResId(R.drawable.icon_fingerprint)
                                findViewById<ThemeTextView>(R.id.item_title)
                                        .setText(R.string.setting_lock_title)
                                findViewById<ThemeTextView>(R.id.item_content)
                                        .setText(R.string.setting_lock_content)
                                // The listener responds only to clicks, so setting isChecked from
                                // the saved preference on the next line does not write back to
                                // PrefsStore.
                                findViewById<ThemeSwitch>(R.id.switch_button).setOnClickListener(fingerprintClickListener)
                                findViewById<ThemeSwitch>(R.id.switch_button).isChecked =
                                        PrefsStore.getBoolean("KEY_FINGERPRINT_ENABLE", false)
                            }
            )
        }

        // pie chart
        itemContainer.addView(
                DensityUtil.inflate(itemContainer.context, R.layout.setting_item_switch)
                        .apply {
                            findViewById<ThemeIcon>(R.id.icon).setImageResId(R.drawable.icon_pie)
                            findViewById<ThemeTextView>(R.id.item_title)
                                    .setText(R.string.setting_pie_title)
                            findViewById<ThemeTextView>(R.id.item_content)
                                    .setText(R.string.setting_pie_content)
                            findViewById<ThemeSwitch>(R.id.switch_button)
                                    .setOnClickListener(pieClickListener)
                            // With no stored value, the default is true only when the running
                            // app's package equals this string, so elsewhere the switch starts
                            // off.
                            findViewById<ThemeSwitch>(R.id.switch_button).isChecked =
                                    PrefsStore.getBoolean("KEY_PIE_ENABLE",
                                            PigApp.requireInstance().packageName == "com.caldazo.money.manager.bookkeeping.pro")
                            // vip_tip shows in exactly the case where a click takes the
                            // upgrade-dialog path in PieToggleListener, and is hidden otherwise.
                            if (itemContainer.context.packageName != "com.caldazo.money.manager.bookkeeping.pro") findViewById<View>(R.id.vip_tip).visibility = View.VISIBLE else findViewById<View>(R.id.vip_tip).visibility = View.GONE
                        }
        )
        // The assets pie row mirrors the pie chart row, using KEY_ASSETS_PIE_ENABLE and the shared
        // assets listener.
        itemContainer.addView(
                DensityUtil.inflate(itemContainer.context, R.layout.setting_item_switch).apply {
                    val item = this
                    findViewById<ThemeIcon>(R.id.icon).setImageResId(R.drawable.tab_asset)
                    findViewById<ThemeTextView>(R.id.item_title).setText(R.string.setting_assets_pie_title)
                    findViewById<ThemeTextView>(R.id.item_content).setText(R.string.setting_assets_pie_content)
                    findViewById<ThemeSwitch>(R.id.switch_button)
                            .setOnClickListener(assetsPieClickListener)
                    // Same package-based default as the pie chart row, matching the read-back in
                    // PieToggleListener case 0.
                    findViewById<ThemeSwitch>(R.id.switch_button).isChecked =
                            PrefsStore.getBoolean("KEY_ASSETS_PIE_ENABLE", PigApp.requireInstance().packageName == "com.caldazo.money.manager.bookkeeping.pro")
                    if (itemContainer.context.packageName != "com.caldazo.money.manager.bookkeeping.pro")
                        item.findViewById<View>(R.id.vip_tip).visibility = View.VISIBLE
                    else
                        item.findViewById<View>(R.id.vip_tip).visibility = View.GONE
                })
    }
}
