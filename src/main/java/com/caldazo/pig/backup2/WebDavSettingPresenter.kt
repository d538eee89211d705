/*
 * Builds the WebDAV backup settings group and runs its dialogs. On bind it fills a container with
 * four rows: setup, backup, restore and an auto-backup switch. Each row gets a click listener
 * tagged with its position, and the listener calls back into the presenter's show methods. While
 * RecordManager reports WebDAV as unconfigured, backup, restore and the switch open the setup
 * notice instead. Each dialog is created on first use, cached in a field, and refreshed from
 * PrefsStore every time it is shown. The fields are internal so the dialog button listeners can
 * reach the edits and dialogs.
 */
package com.caldazo.pig.backup2

import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.caldazo.pig.R
import com.caldazo.pig.data.RecordManager
import com.caldazo.walkr.model.SettingItem
import com.caldazo.walkr.presenter.BasePresenter
import com.caldazo.walkr.presenter.ViewModelHelper
import com.caldazo.walkr.theme.ThemeDialog
import com.caldazo.walkr.theme.ThemeEditText
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.theme.ThemeSwitch
import com.caldazo.walkr.theme.ThemeTextView
import com.caldazo.walkr.ui.PrefsStore
import com.caldazo.walkr.ui.ViewUtils
import com.caldazo.walkr.util.DensityUtil
import com.caldazo.walkr.view.LoadingDialog

class WebDavSettingPresenter : BasePresenter() {
    private lateinit var context: FragmentActivity
    internal lateinit var itemContainer: ViewGroup
    private lateinit var title: ThemeTextView

    /**
     * These stay null until showWebDavDialog first builds its dialog. isInputValid force-unwraps
     * them, so it must only run after that dialog exists.
     */
    internal var addressEdit: ThemeEditText? = null
    internal var accountEdit: ThemeEditText? = null
    internal var passwordEdit: ThemeEditText? = null
    internal var showPasswordIcon: ThemeIcon? = null

    /**
     * Each dialog is null until its show method first runs. After that the same instance is
     * reused, keeping the listener it was given at creation.
     */
    internal var setupDialog: ThemeDialog? = null
    internal var webDavDialog: ThemeDialog? = null
    internal var backupDialog: ThemeDialog? = null
    internal var restoreDialog: ThemeDialog? = null
    internal var loadingDialog: LoadingDialog? = null

    /**
     * Whether the password is shown in clear text. showWebDavDialog resets it to false every time
     * the dialog opens.
     */
    internal var passwordVisible = false

    /** The host's activity, context and view models, for the dialog listeners of this row. */
    internal val presenterContext: ViewModelHelper
        get() = helper

    /**
     * Sets the lateinit context that every show method passes to its dialog constructor. onBind
     * must therefore run before any row can be clicked.
     */
    override fun onBind(model: SettingItem) {
        context = helper.activity
        itemContainer = rootView.findViewById<ViewGroup>(R.id.item_container)!!
        title = rootView.findViewById<ThemeTextView>(R.id.setting_group_title)!!

        // Clearing the container first means binding again rebuilds the four rows instead of
        // appending a second set.
        itemContainer.removeAllViews()
        title.setText(R.string.setting_group_webdav_backup)

        var itemView = DensityUtil.inflate(itemContainer.context, R.layout.setting_item_go)
        itemView.findViewById<ThemeIcon>(R.id.icon).setImageResId(R.drawable.icon_backup_setting)
        itemView.findViewById<ThemeTextView>(R.id.item_title).setText(R.string.setting_webdav_setup_title)
        itemView.findViewById<ThemeTextView>(R.id.item_content).setText(R.string.setting_webdav_setup_content)
        // The position passed here picks the branch in WebDavItemClickListener. The indices 0 to 3
        // must stay in step with the row order.
        itemView.setOnClickListener(WebDavItemClickListener(0, this))
        itemContainer.addView(itemView)

        itemView = DensityUtil.inflate(itemContainer.context, R.layout.setting_item_go)
        itemView.findViewById<ThemeIcon>(R.id.icon).setImageResId(R.drawable.icon_backup)
        itemView.findViewById<ThemeTextView>(R.id.item_title).setText(R.string.setting_backup_title)
        itemView.findViewById<ThemeTextView>(R.id.item_content).setText(R.string.setting_webdav_backup_content)
        itemView.setOnClickListener(WebDavItemClickListener(1, this))
        itemContainer.addView(itemView)

        itemView = DensityUtil.inflate(itemContainer.context, R.layout.setting_item_go)
        itemView.findViewById<ThemeIcon>(R.id.icon).setImageResId(R.drawable.icon_restore)
        itemView.findViewById<ThemeTextView>(R.id.item_title).setText(R.string.setting_restore_title)
        itemView.findViewById<ThemeTextView>(R.id.item_content).setText(R.string.setting_webdav_restore_content)
        itemView.setOnClickListener(WebDavItemClickListener(2, this))
        itemContainer.addView(itemView)

        itemView = DensityUtil.inflate(itemContainer.context, R.layout.setting_item_switch)
        itemView.findViewById<ThemeIcon>(R.id.icon).setImageResId(R.drawable.icon_auto)
        itemView.findViewById<ThemeTextView>(R.id.item_title).setText(R.string.setting_webdav_auto_title)
        itemView.findViewById<ThemeTextView>(R.id.item_content).setText(R.string.setting_webdav_auto_content)
        // The switch starts from the stored preference, which is false when the key has never been
        // written.
        itemView.findViewById<ThemeSwitch>(R.id.switch_button).isChecked = PrefsStore.getBoolean("key_web_dav_auto_backup", false)
        itemView.findViewById<ThemeSwitch>(R.id.switch_button).setOnClickListener(WebDavItemClickListener(3, this))
        itemContainer.addView(itemView)
    }

    /**
     * Routes a row click by its fixed position index to the presenter's dialogs. Position 3 also
     * writes or reverts the auto-backup preference.
     */
    class WebDavItemClickListener(private val position: Int, private val presenter: WebDavSettingPresenter) : View.OnClickListener {
        override fun onClick(v: View?) {
            when (position) {
                0 -> presenter.showWebDavDialog()
                1 -> {
                    if (RecordManager.isWebDavConfigured) presenter.showBackupDialog() else presenter.showSetupDialog()
                }
                2 -> {
                    if (RecordManager.isWebDavConfigured) presenter.showRestoreDialog() else presenter.showSetupDialog()
                }
                3 -> {
                    if (RecordManager.isWebDavConfigured) {
                        // The cast holds because only the switch button is given position 3.
                        PrefsStore.putBoolean("key_web_dav_auto_backup", (v as CompoundButton).isChecked)
                    } else {
                        (v as CompoundButton).isChecked = false
                        presenter.showSetupDialog()
                    }
                }
            }
        }
    }

    private fun showSetupDialog() {
        if (setupDialog == null) {
            // This layout comes from the walkr library's resources, not the app's. Its single
            // confirm button is wired to ResetDialogConfirm.
            setupDialog = ThemeDialog(context, com.caldazo.walkr.R.layout.dialog_message, true, false).apply {
                setPositiveText(R.string.confirm)
                setDialogTitle(R.string.setting_webdav_dialog_setup_title)
                setContent(R.string.setting_webdav_setup_tip)
                setButtonListener(ResetDialogConfirm(this@WebDavSettingPresenter))
            }
        }
        setupDialog!!.show()
    }

    internal fun showWebDavDialog() {
        if (webDavDialog == null) {
            webDavDialog = ThemeDialog(context, R.layout.dialog_webdav_setting, true, true).apply {
                setNegativeText(R.string.cancel)
                setPositiveText(R.string.confirm)
                setButtonListener(BackupPasswordConfirm(this@WebDavSettingPresenter))
                // Touching outside does not dismiss this dialog, so typed values are only dropped
                // through the cancel button.
                setCanceledOnTouchOutside(false)
                // The views are looked up only once, when the dialog is created, and the cached
                // fields are reused on every later showing.
                addressEdit = findViewById(R.id.webdav_address)
                accountEdit = findViewById(R.id.webdav_account)
                passwordEdit = findViewById(R.id.webdav_password)
                showPasswordIcon = findViewById(R.id.show_password)
                showPasswordIcon!!.setOnClickListener(PasswordVisibilityToggle(this@WebDavSettingPresenter))
            }
        }
        // Every showing masks the password again and reloads all three fields from PrefsStore.
        // Edits that were never confirmed last time are discarded.
        passwordVisible = false
        showPasswordIcon!!.setImageResId(R.drawable.icon_hide_password)
        passwordEdit!!.transformationMethod = PasswordTransformationMethod.getInstance()
        addressEdit!!.setText(PrefsStore.getString("web_dav_address", ""))
        accountEdit!!.setText(PrefsStore.getString("web_dav_user_name", ""))
        passwordEdit!!.setText(PrefsStore.getString("web_dav_password", ""))
        webDavDialog!!.show()
    }

    private fun showBackupDialog() {
        if (backupDialog == null) {
            backupDialog = ThemeDialog(context, R.layout.dialog_path, true, true).apply {
                setNegativeText(R.string.cancel)
                setPositiveText(R.string.confirm)
                setContent(this@WebDavSettingPresenter.context.getString(R.string.setting_backup_dialog_content))
                setDialogTitle(R.string.setting_backup_dialog_title)
                setButtonListener(LocalBackupConfirm(this@WebDavSettingPresenter))
            }
        }
        backupDialog!!.findViewById<TextView>(R.id.save_path).text =
            PrefsStore.getString("web_dav_address", "") + "ElephantBookkeeping/"
        backupDialog!!.show()
    }

    private fun showRestoreDialog() {
        if (restoreDialog == null) {
            restoreDialog = ThemeDialog(context, R.layout.dialog_path, true, true).apply {
                setNegativeText(R.string.cancel)
                setPositiveText(R.string.confirm)
                setContent(this@WebDavSettingPresenter.context.getString(R.string.setting_restore_dialog_content))
                setDialogTitle(R.string.setting_restore_dialog_title)
                setButtonListener(LocalRestoreConfirm(this@WebDavSettingPresenter))
            }
        }
        restoreDialog!!.findViewById<TextView>(R.id.save_path).text =
            PrefsStore.getString("web_dav_address", "") + "ElephantBookkeeping/"
        restoreDialog!!.show()
    }

    /**
     * Backup and restore share one loading dialog, and isBackup picks its title and content.
     * setFinished(false) clears the finished state left over from an earlier run before the dialog
     * is shown.
     */
    internal fun showLoadingDialog(isBackup: Boolean) {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(context)
        }
        if (isBackup) {
            loadingDialog!!.setDialogTitle(R.string.setting_backup_loading_title)
            loadingDialog!!.setContent(R.string.setting_backup_loading_content)
        } else {
            loadingDialog!!.setDialogTitle(R.string.setting_restore_loading_title)
            loadingDialog!!.setContent(R.string.setting_restore_loading_content)
        }
        loadingDialog!!.setFinished(false)
        loadingDialog!!.show()
    }

    /**
     * Only an empty string fails this check, so text made of spaces passes. A failing field is
     * shaken to point the user at it.
     */
    private fun ThemeEditText.inputIsValid(): Boolean = if (this.text.toString().isEmpty()) {
        ViewUtils.shake(this)
        false
    } else {
        true
    }

    /**
     * The && chain stops at the first empty field, so only that field shakes. With both address
     * and account empty, only the address shakes.
     */
    internal fun isInputValid(): Boolean = addressEdit!!.inputIsValid() && accountEdit!!.inputIsValid() && passwordEdit!!.inputIsValid()
}
