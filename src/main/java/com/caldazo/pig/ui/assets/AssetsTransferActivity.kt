/*
 * Records a transfer between two assets. The user picks a source and a destination asset, a date
 * and a remark, then confirms an amount on the keyboard view. The activity fields hold the state,
 * and the companion functions read and write them on the activity passed in. ActionClickListener
 * sends each tap to a picker or dialog by its index. submitTransfer checks the selections,
 * converts the amount, builds an AssetsTransferRecord and hands it to the view model. currentType
 * is lateinit, so showAssetPicker must run before onAssetSelected reads it.
 */
package com.caldazo.pig.ui.assets

import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import androidx.lifecycle.ViewModelProviders
import com.caldazo.pig.R
import com.caldazo.pig.database.entity.Assets
import com.caldazo.pig.database.entity.AssetsTransferRecord
import com.caldazo.pig.ui.base.PigBaseActivity
import com.caldazo.pig.ui.common.KeyboardView
import com.caldazo.walkr.theme.ThemeBreakTextView
import com.caldazo.walkr.theme.ThemeDialog
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.theme.ThemeManager
import com.caldazo.walkr.theme.ThemeRectRelativeLayout
import com.caldazo.walkr.theme.ThemeTabToolbar
import com.caldazo.walkr.theme.ThemeTextView
import com.caldazo.walkr.ui.DateUtils
import com.caldazo.walkr.ui.PrefsStore
import com.caldazo.walkr.ui.ViewHelper
import com.caldazo.walkr.ui.ViewUtils
import com.caldazo.walkr.view.InputDialog
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import java.math.BigDecimal
import java.util.Calendar
import java.util.Date

class AssetsTransferActivity : PigBaseActivity() {

    /**
     * Assigned in onCreate, so any companion function that touches viewModel must run after
     * onCreate.
     */
    private lateinit var viewModel: AssetsViewModel
    /**
     * Created on the first showAssetPicker call and reused after that, so the assets-list observer
     * is registered only once.
     */
    private var assetPickerDialog: ThemeDialog? = null
    /**
     * fromAsset and toAsset stay null until chosen, and submitTransfer refuses to proceed while
     * either is null.
     */
    private var fromAsset: Assets? = null
    private var toAsset: Assets? = null
    /**
     * showAssetPicker sets this to "type_out_account" or "type_in_account". onAssetSelected treats
     * any value other than the first as the destination.
     */
    private lateinit var currentType: String
    /**
     * Stops a second date picker from opening on a repeated tap. Only showDatePicker sets it to
     * true, and only setDatePickerShowing can clear it.
     */
    private var datePickerShowing = false
    /**
     * Starts from DateUtils.getSecondAfterDayStart(). onCreate dereferences it with !!, so it must
     * be non-null at that point.
     */
    private var recordDate: Date? = DateUtils.getSecondAfterDayStart()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_assets_transfer)
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(AssetsViewModel::class.java)
        window.decorView.let { view ->
            ViewHelper(view).findView<ThemeTabToolbar>(R.id.toolbar)
                .bind(
                    null,
                    ThemeTabToolbar.SimpleToolbarConfig(resources.getString(R.string.assets_transfer_title))
                )

            // Click indices: 0 source asset, 1 destination asset, 2 date, 3 remark. These must
            // match the when branches in ActionClickListener.
            findViewById<ThemeRectRelativeLayout>(R.id.asset_from_container)
                .setOnClickListener(ActionClickListener(0, this@AssetsTransferActivity))
            findViewById<ThemeRectRelativeLayout>(R.id.asset_to_container)
                .setOnClickListener(ActionClickListener(1, this@AssetsTransferActivity))
            // onInputChanged is empty, so typing only edits the keyboard. Only confirming starts a
            // submission, with the keyboard's text as the amount.
            findViewById<KeyboardView>(R.id.keyboard).confirmListener = object : KeyboardView.ConfirmListener {
                override fun onInputChanged(result: String) {
                }

                override fun onConfirm(result: String) {
                    submitTransfer(this@AssetsTransferActivity, result)
                }
            }

            findViewById<ThemeTextView>(R.id.record_date).text = DateUtils.formatRelativeDay(recordDate!!)
            findViewById<ThemeRectRelativeLayout>(R.id.record_date_container)
                .setOnClickListener(ActionClickListener(2, this@AssetsTransferActivity))
            findViewById<ThemeRectRelativeLayout>(R.id.remark_container)
                .setOnClickListener(ActionClickListener(3, this@AssetsTransferActivity))
        }
    }

    override fun getPrimaryColor(): Int {
        return ThemeManager.getInstance().themeColor
    }

    companion object {
        @JvmStatic
        fun showAssetPicker(activity: AssetsTransferActivity, type: String) {
            activity.currentType = type
            // On the first tap the dialog is built and assetsList is observed. On later taps the
            // same dialog is shown again without adding another observer.
            if (activity.assetPickerDialog == null) {
                activity.assetPickerDialog = ThemeDialog(activity, R.layout.dialog_assets_choose, false, false)
                activity.viewModel.assetsList.observe(activity, AssetsListObserver<List<Assets>>(activity))
            }
            activity.assetPickerDialog!!.show()
        }

        @JvmStatic
        fun onAssetSelected(activity: AssetsTransferActivity, assets: Assets) {
            // Exact string match against the value set by showAssetPicker.
            if (activity.currentType == "type_out_account") {
                activity.fromAsset = assets
                // getIdentifier resolves the drawable from the asset's imgName at runtime and
                // returns 0 when no drawable has that name.
                activity.findViewById<ThemeIcon>(R.id.asset_from_icon).setImageResId(activity.resources.getIdentifier(assets.imgName, "drawable", activity.packageName))
                activity.findViewById<ThemeBreakTextView>(R.id.asset_from_name).text = assets.name
            } else {
                activity.toAsset = assets
                activity.findViewById<ThemeIcon>(R.id.asset_to_icon).setImageResId(activity.resources.getIdentifier(assets.imgName, "drawable", activity.packageName))
                activity.findViewById<ThemeBreakTextView>(R.id.asset_to_name).text = assets.name
            }
            activity.assetPickerDialog?.dismiss()
        }

        @JvmStatic
        fun showDatePicker(activity: AssetsTransferActivity) {
            // Returns early while a picker is already open, so a double tap opens only one dialog.
            if (activity.datePickerShowing) return
            activity.datePickerShowing = true
            val gregorianCalendar = Calendar.getInstance()
            // Seeds the picker with the current recordDate, so it opens on the date already
            // chosen.
            gregorianCalendar.time = activity.recordDate
            val datePickerDialog = DatePickerDialog.newInstance(DatePickedListener(activity), gregorianCalendar)
            // Caps the selectable date at the moment the picker is built, so future days cannot be
            // chosen.
            datePickerDialog.setMaxDate(Calendar.getInstance())
            // Dark when night mode is on, unless it follows the system and the system is not in night mode
            val isDark = PrefsStore.getBoolean("KEY_NIGHT_MODE", false) && (!PrefsStore.getBoolean("KEY_NIGHT_MODE_BY_SYSTEM", false)
                || ThemeManager.getInstance().context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES)
            datePickerDialog.setThemeDark(isDark)
            datePickerDialog.setAccentColor(ThemeManager.getInstance().themeColor)
            // Shown under the tag "record_date" in the support fragment manager.
            datePickerDialog.show(activity.supportFragmentManager, "record_date")
            datePickerDialog.setOnDismissListener(TransferDismissListener(activity))
        }

        @JvmStatic
        fun setDatePickerShowing(activity: AssetsTransferActivity, value: Boolean) {
            activity.datePickerShowing = value
        }

        @JvmStatic
        fun setRecordDate(activity: AssetsTransferActivity, date: Date) {
            activity.recordDate = date
        }

        @JvmStatic
        fun getRecordDate(activity: AssetsTransferActivity) : Date? = activity.recordDate

        @JvmStatic
        fun submitTransfer(activity: AssetsTransferActivity, value: String) {
            // Checks run in order: the source is chosen, then the destination is chosen, then the
            // two ids differ. The first failure shakes its label or shows a toast and stops.
            if (activity.fromAsset == null) {
                ViewUtils.shake(activity.findViewById<ThemeBreakTextView>(R.id.asset_from_name))
            } else if (activity.toAsset == null) {
                ViewUtils.shake(activity.findViewById<ThemeBreakTextView>(R.id.asset_to_name))
            } else if (activity.fromAsset?.id == activity.toAsset?.id) {
                Toast.makeText(ThemeManager.getInstance().context, R.string.assets_transfer_different, Toast.LENGTH_LONG).show()
            } else {
                // Both ids are unwrapped with !!, so an asset whose id is null would throw here.
                val out = activity.fromAsset!!.id!!
                val into = activity.toAsset!!.id!!
                // Amount is kept in hundredths, rounded down
                val amount = try {
                    // For example, "12.345" becomes 1234.5 and is truncated to 1234. An empty
                    // string gives 0. Unparsable text such as "abc" throws, and the catch turns it
                    // into 0.
                    if (!TextUtils.isEmpty(value)) BigDecimal(value).multiply(BigDecimal(100)).setScale(0, BigDecimal.ROUND_DOWN) else BigDecimal.ZERO
                } catch (e: Exception) {
                    BigDecimal.ZERO
                }
                // The predicate removes every character up to and including space from both ends,
                // so leading and trailing spaces and control characters are dropped.
                val remark = activity.findViewById<ThemeTextView>(R.id.remark_content).text.toString().trim { it <= ' ' }
                val transferRecord = AssetsTransferRecord(out, into, amount, activity.recordDate, remark)
                // Passes the full asset objects along with the record. TransferResultObserver is
                // bound to this activity for the Boolean result.
                activity.viewModel.transferAssets(activity.fromAsset!!, activity.toAsset!!, transferRecord).observe(activity, TransferResultObserver<Boolean>(activity))
            }
        }

        @JvmStatic
        fun getAssetPickerDialog(activity: AssetsTransferActivity) = activity.assetPickerDialog
    }

    /**
     * index fixes the action when the listener is created. target is typed Any and cast to
     * AssetsTransferActivity in each branch, so any other object would throw ClassCastException.
     */
    class ActionClickListener(val index: Int, val target: Any) : View.OnClickListener {

        override fun onClick(v: View) {
            when (index) {
                0 -> {
                    showAssetPicker(target as AssetsTransferActivity, "type_out_account")
                }
                1 -> {
                    showAssetPicker(target as AssetsTransferActivity, "type_in_account")
                }
                2 -> {
                    showDatePicker(target as AssetsTransferActivity)
                }
                3 -> {
                    val activity = target as AssetsTransferActivity
                    val remarkDialog = InputDialog(activity)
                    // Pre-fills the dialog with the current remark, so editing starts from the
                    // existing text.
                    remarkDialog.setInputText(activity.findViewById<ThemeTextView>(R.id.remark_content).text.toString())
                    remarkDialog.setDialogTitle(R.string.record_add_remark_title)
                    remarkDialog.setContent(R.string.record_add_remark)
                    // RemarkDialogCallback is given both the activity and this dialog instance.
                    remarkDialog.setButtonListener(RemarkDialogCallback(activity, remarkDialog))
                    remarkDialog.show()
                }
                else -> throw NullPointerException()
            }
        }

    }
}
