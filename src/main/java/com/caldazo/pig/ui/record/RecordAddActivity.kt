/*
 * Edits one entry through RecordEditViewModel: onCreate loads the edited bean from the intent,
 * fills the form and ties the tab pages to viewModel.selectedType. The keyboard's confirm runs
 * save, which turns the input into hundredths and picks one of six writes, depending on whether a
 * record or a reimbursement is edited and whether the reimburse box is checked. Each write returns
 * LiveData that an observer watches; pendingCount is set before the writes start, and
 * SavedObserver counts it down and calls finishIfDone. Transfers skip the count and go through
 * saveTransfer.
 */
package com.caldazo.pig.ui.record

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import com.caldazo.pig.R
import com.caldazo.pig.backup3.MoneyFormatter
import com.caldazo.pig.database.bean.RecordBean
import com.caldazo.pig.database.bean.ReimburseBean
import com.caldazo.pig.database.entity.Assets
import com.caldazo.pig.database.entity.AssetsTransferRecord
import com.caldazo.pig.database.entity.Record
import com.caldazo.pig.database.entity.RecordType
import com.caldazo.pig.database.entity.Reimburse
import com.caldazo.pig.ui.base.PigBaseActivity
import com.caldazo.pig.ui.common.KeyboardView
import com.caldazo.walkr.theme.TextTabAdapter
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.theme.ThemeManager
import com.caldazo.walkr.theme.ThemeTabLayout
import com.caldazo.walkr.theme.ThemeTextView
import com.caldazo.walkr.ui.DateUtils
import com.caldazo.walkr.ui.ViewUtils
import com.caldazo.walkr.view.InputDialog
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import java.math.BigDecimal
import java.util.Calendar
import java.util.Date

/**
 * Adds or edits a record, a reimbursement or a transfer. Started with no extras it adds; with
 * "key_record_bean" (RecordBean) or "key_reimburse" (ReimburseBean) it edits that entry.
 */
class RecordAddActivity : PigBaseActivity() {

    /**
     * Scoped to this activity; it holds the edited beans, the selected kind, the chosen assets and
     * the type selections that save reads.
     */
    lateinit var viewModel: RecordEditViewModel

    /**
     * Setting the remark also updates its label; the hint shows while the remark is empty.
     */
    var remarkText: String? = null
        set(value) {
            field = value
            findViewById<ThemeTextView>(R.id.remark_content).text = value ?: ""
            findViewById<ThemeTextView>(R.id.remark_hint).visibility =
                if (value.isNullOrEmpty()) View.VISIBLE else View.GONE
        }

    /**
     * Written into every new record, reimbursement and transfer; replaced by the edited entry's
     * time or by the picked date.
     */
    var recordDate: Date = DateUtils.getSecondAfterDayStart()

    /**
     * Number of writes still running; the screen closes when it reaches zero.
     */
    var pendingCount = 0

    /**
     * Set when a picker opens and reset only through toggleDatePickerShowing.
     */
    private var datePickerShowing = false
    /**
     * Kept even when the tab changes; save honours it only for an expense type.
     */
    private var reimburseChecked = false
    /**
     * Null until the asset row is first tapped.
     */
    private var assetsDialog: AssetsChooseDialog? = null
    // The asset the edited entry was booked on, so its balance can be moved back.
    private var oldAssets: Assets? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_record_add)
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(RecordEditViewModel::class.java)
        // If both extras are present, the record wins, both in the form and in save.
        viewModel.recordBean = intent.getSerializableExtra("key_record_bean") as RecordBean?
        viewModel.reimburseBean = intent.getSerializableExtra("key_reimburse") as ReimburseBean?

        val viewPager = findViewById<ViewPager>(R.id.view_pager)
        viewPager.adapter = RecordPagerAdapter(supportFragmentManager)
        // Pages up to two away from the current one stay created, so switching tabs does not
        // rebuild them.
        viewPager.offscreenPageLimit = 2
        findViewById<ThemeTabLayout>(R.id.top_tab).apply {
            setTabAdapter(TextTabAdapter(viewPager.adapter as TextTabAdapter.TextTabSource))
            setViewPager(viewPager)
        }
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                onTabSelected(position)
            }
        })

        findViewById<KeyboardView>(R.id.keyboard).confirmListener = object : KeyboardView.ConfirmListener {
            // The live input is not used; the amount is read only when the entry is confirmed.
            override fun onInputChanged(input: String) {
            }

            override fun onConfirm(input: String) {
                save(input)
            }
        }
        findViewById<View>(R.id.record_date_container).setOnClickListener { showDatePicker() }
        findViewById<View>(R.id.remark_container).setOnClickListener { showRemarkDialog() }
        findViewById<View>(R.id.record_asset_container).setOnClickListener { showAssetsDialog() }
        findViewById<View>(R.id.reimburse_container).setOnClickListener { setReimburse(!reimburseChecked) }

        // The asset label follows selectedAssets, and a null asset shows empty text.
        viewModel.selectedAssets.observe(this, Observer { assets ->
            findViewById<ThemeTextView>(R.id.record_asset).text = assets?.name ?: ""
        })
        // A new entry starts on the first asset, so the chooser always has a selection.
        viewModel.assetsList.observe(this, Observer { list ->
            if (viewModel.selectedAssets.value == null && viewModel.recordBean == null
                && viewModel.reimburseBean == null && !list.isNullOrEmpty()) {
                // Only when nothing is selected yet and no entry is being edited; an edited entry
                // takes its asset from fillEntry instead.
                viewModel.selectedAssets.value = list[0]
            }
        })

        val recordBean = viewModel.recordBean
        val reimburseBean = viewModel.reimburseBean
        when {
            recordBean != null -> {
                // A record without an asset looks up id -1.
                fillEntry(recordBean.money, recordBean.time, recordBean.remark, recordBean.assetsId ?: -1)
                // Throws if the record has no types. An income type opens page 1; any other kind
                // opens page 0.
                val kind = recordBean.recordTypes!![0].type
                viewPager.currentItem = if (kind == RecordType.TYPE_INCOME) 1 else 0
            }
            reimburseBean != null -> {
                // A reimbursement always opens on the expense page with the box checked.
                fillEntry(reimburseBean.money, reimburseBean.time, reimburseBean.remark, reimburseBean.assetsId)
                viewPager.currentItem = 0
                setReimburse(true)
            }
            else -> remarkText = null
        }
        findViewById<ThemeTextView>(R.id.record_date).text = DateUtils.formatRelativeDay(recordDate)
        // Setting currentItem to the page already shown fires no page change, so this call keeps
        // selectedType in step with the page shown at start.
        onTabSelected(viewPager.currentItem)
    }

    /**
     * Screen colour follows the app theme colour.
     */
    override fun getPrimaryColor(): Int {
        return ThemeManager.getInstance().themeColor
    }

    /**
     * Puts the edited entry's amount, date, remark and asset into the screen.
     */
    private fun fillEntry(money: BigDecimal, time: Date?, remark: String?, assetsId: Int) {
        // The keyboard starts with the stored amount formatted back from hundredths; save parses
        // this text again on confirm.
        findViewById<KeyboardView>(R.id.keyboard).setInputText(MoneyFormatter.formatMoney(money))
        // Without a stored time the default date stays.
        if (time != null) {
            recordDate = time
        }
        remarkText = remark
        // Only the first non-null asset is taken; later emissions do not override oldAssets or an
        // asset the user has since chosen.
        viewModel.getAssetById(assetsId).observe(this, Observer { assets ->
            if (oldAssets == null && assets != null) {
                oldAssets = assets
                viewModel.selectedAssets.value = assets
            }
        })
    }

    private fun onTabSelected(position: Int) {
        // Page 0 is expenses, page 1 income and any other page a transfer.
        viewModel.selectedType = when (position) {
            0 -> RecordType.TYPE_EXPENSES
            1 -> RecordType.TYPE_INCOME
            else -> RecordType.TYPE_TRANSFER
        }
        // Transfers pick both assets on their own page; only expenses can be reimbursable.
        findViewById<View>(R.id.record_asset_container).visibility =
            if (position == 2) View.GONE else View.VISIBLE
        // On income and transfer pages the mask covers the reimburse row; the checked flag itself
        // is left as it is.
        findViewById<View>(R.id.reimburse_container_mask).visibility =
            if (position == 0) View.GONE else View.VISIBLE
    }

    private fun setReimburse(checked: Boolean) {
        // The icon is the only view of this flag.
        reimburseChecked = checked
        findViewById<ThemeIcon>(R.id.reimburse_check)
            .setImageResId(if (checked) R.drawable.icon_checked else R.drawable.icon_unchecked)
    }

    /**
     * Public so the picker's listeners can clear the flag.
     */
    fun toggleDatePickerShowing(showing: Boolean) {
        datePickerShowing = showing
    }

    /**
     * Closes the screen once every pending write has reported back.
     */
    fun finishIfDone() {
        // Also closes the screen when the count has gone below zero.
        if (pendingCount <= 0) {
            finish()
        }
    }

    private fun showDatePicker() {
        // Repeated taps must not stack several pickers.
        if (datePickerShowing) return
        toggleDatePickerShowing(true)
        // The picker opens on the current recordDate.
        val calendar = Calendar.getInstance()
        calendar.time = recordDate
        val datePickerDialog = DatePickerDialog.newInstance(RecordDatePickedListener(this), calendar)
        // Dates after today cannot be picked.
        datePickerDialog.setMaxDate(Calendar.getInstance())
        datePickerDialog.setThemeDark(ThemeManager.getInstance().isDarkTheme)
        datePickerDialog.setAccentColor(ThemeManager.getInstance().themeColor)
        // The dismiss listener receives this activity.
        datePickerDialog.setOnDismissListener(RecordAddDismissListener(this))
        datePickerDialog.show(supportFragmentManager, "record_date")
    }

    private fun showRemarkDialog() {
        // The dialog opens with the current remark; an empty field stands for no remark.
        val remarkDialog = InputDialog(this)
        remarkDialog.setInputText(remarkText ?: "")
        remarkDialog.setDialogTitle(R.string.record_add_remark_title)
        remarkDialog.setContent(R.string.record_add_remark)
        // AssetsPickerCallback gets both the activity and the dialog.
        remarkDialog.setButtonListener(AssetsPickerCallback(this, remarkDialog))
        remarkDialog.show()
    }

    private fun showAssetsDialog() {
        // The chooser observes the asset list for the activity's lifetime, so it is built once.
        if (assetsDialog == null) {
            // Created on the first tap only; later taps show the same dialog.
            assetsDialog = AssetsChooseDialog(this)
        }
        assetsDialog!!.show()
    }

    private fun save(input: String) {
        // Amounts are kept in hundredths, rounded down: "12.345" becomes 1234.
        val money = try {
            // Rounding goes toward zero: "0.999" becomes 99 and "-1.5" becomes -150; text that
            // does not parse, such as ".", becomes 0.
            if (!TextUtils.isEmpty(input)) BigDecimal(input).multiply(BigDecimal(100)).setScale(0, BigDecimal.ROUND_DOWN) else BigDecimal.ZERO
        } catch (e: Exception) {
            BigDecimal.ZERO
        }
        // A missing remark is stored as an empty string, and spaces at either end are dropped.
        val remark = remarkText?.trim() ?: ""
        if (viewModel.selectedType == RecordType.TYPE_TRANSFER) {
            saveTransfer(money, remark)
            return
        }
        // Income takes primaryType and expenses take secondaryType; with no type selected, save
        // returns and nothing is written.
        val type = (if (viewModel.selectedType == RecordType.TYPE_INCOME) viewModel.primaryType.value
        else viewModel.secondaryType.value) ?: return
        // The edited entry's own asset is passed as the one object, so both balance moves land on it.
        val assets = viewModel.selectedAssets.value?.let { if (it.id == oldAssets?.id) oldAssets else it }
        // Example: the box checked on an income type gives false, so the entry is saved as a plain
        // record.
        val reimburse = reimburseChecked && type.type == RecordType.TYPE_EXPENSES
        // Checked before any write, so no path below starts with a missing asset for a
        // reimbursement.
        if (reimburse && assets == null) {
            // A reimbursement is always booked on an asset.
            ViewUtils.shake(findViewById<ThemeTextView>(R.id.record_asset))
            return
        }
        val recordBean = viewModel.recordBean
        val reimburseBean = viewModel.reimburseBean
        when {
            // Editing a record that stays a record: one write.
            recordBean != null && !reimburse -> {
                // The old amount and kind are read before the bean is overwritten, because
                // updateRecord needs both to move the old amount back.
                val oldMoney = recordBean.money
                val oldKind = recordBean.recordTypes!![0].type
                recordBean.money = money
                recordBean.remark = remark
                recordBean.time = recordDate
                recordBean.recordTypeId = type.id
                // Set before the write starts, so a report that arrives first cannot close the
                // screen early.
                pendingCount = 1
                viewModel.updateRecord(oldMoney, oldKind, type.type, oldAssets, assets, recordBean)
                    .observe(this, RecordAddRefreshObserverA(this))
            }
            // A record that becomes a reimbursement: two writes, so the screen closes only after
            // both report.
            recordBean != null -> {
                // The record becomes a reimbursement: it is removed and a reimbursement is booked.
                pendingCount = 2
                // The delete goes through RecordViewModel, built from the same factory.
                ViewModelProviders.of(this, viewModelFactory).get(RecordViewModel::class.java)
                    .deleteRecord(recordBean).observe(this, RecordAddRefreshObserverC(this))
                // assets is non-null here, because a reimbursement without an asset has already
                // returned above.
                viewModel.settleReimburse(assets!!, newReimburse(money, remark, type))
                    .observe(this, SavedObserver(this))
            }
            // Editing a reimbursement that stays one; its old amount is kept for updateReimburse
            // before the bean changes.
            reimburseBean != null && reimburse -> {
                val oldMoney = reimburseBean.money
                reimburseBean.money = money
                reimburseBean.remark = remark
                reimburseBean.time = recordDate
                reimburseBean.recordTypeId = type.id
                pendingCount = 1
                viewModel.updateReimburse(oldMoney, oldAssets, assets, reimburseBean)
                    .observe(this, RecordAddRefreshObserverB(this))
            }
            // A reimbursement that becomes a plain record: two writes.
            reimburseBean != null -> {
                // The reimbursement becomes a plain record: it is removed and a record is booked.
                pendingCount = 2
                viewModel.addReimburse(reimburseBean).observe(this, RecordAddRefreshObserverD(this))
                viewModel.addRecord(type.type, assets, newRecord(money, remark, type))
                    .observe(this, SavedObserver(this))
            }
            // A new reimbursement on the chosen asset.
            reimburse -> {
                pendingCount = 1
                viewModel.settleReimburse(assets!!, newReimburse(money, remark, type))
                    .observe(this, SavedObserver(this))
            }
            else -> {
                // A new plain record; assets may be null.
                pendingCount = 1
                viewModel.addRecord(type.type, assets, newRecord(money, remark, type))
                    .observe(this, SavedObserver(this))
            }
        }
    }

    private fun saveTransfer(money: BigDecimal, remark: String) {
        // Transfers read their two assets from the transfer page, not from selectedAssets.
        val outAssets = viewModel.outAssets.value
        val inAssets = viewModel.inAssets.value
        // Only the first missing side is flagged; its label shakes.
        if (outAssets == null) {
            // The checks run in order, and the first one that fails sets its flag and ends the
            // save.
            viewModel.firstFlag.value = true
        } else if (inAssets == null) {
            viewModel.secondFlag.value = true
        } else if (outAssets.id == inAssets.id) {
            // A transfer from an asset to itself is refused and nothing is written.
            Toast.makeText(this, R.string.assets_transfer_different, Toast.LENGTH_LONG).show()
        } else {
            val transferRecord = AssetsTransferRecord(outAssets.id!!, inAssets.id!!, money, recordDate, remark)
            // pendingCount is not used here; the screen's closing is left to
            // RecordAddFinishObserver.
            viewModel.addTransfer(outAssets, inAssets, transferRecord).observe(this, RecordAddFinishObserver(this))
        }
    }

    private fun newRecord(money: BigDecimal, remark: String, type: RecordType): Record {
        // The id stays 0, so the insert assigns a new one; the asset is not set here but handed to
        // addRecord beside the record.
        return Record().apply {
            this.money = money
            this.remark = remark
            time = recordDate
            createTime = Date()
            recordTypeId = type.id
        }
    }

    private fun newReimburse(money: BigDecimal, remark: String, type: RecordType): Reimburse {
        // A new reimbursement always starts in the not-reimbursed state.
        return Reimburse().apply {
            this.money = money
            this.remark = remark
            time = recordDate
            createTime = Date()
            recordTypeId = type.id
            reimburseState = Reimburse.STATE_NOT_REIMBURSE
        }
    }

    /**
     * Counts down one pending write that reports true or false.
     */
    class SavedObserver(private val activity: RecordAddActivity) : Observer<Boolean> {
        /**
         * The saved flag is ignored, so a failed write counts down as well and the screen still
         * closes.
         */
        override fun onChanged(saved: Boolean?) {
            activity.pendingCount--
            activity.finishIfDone()
        }
    }
}
