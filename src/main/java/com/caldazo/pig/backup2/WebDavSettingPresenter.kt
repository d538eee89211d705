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
import com.caldazo.walkr.theme.ThemeDialog
import com.caldazo.walkr.theme.ThemeEditText
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.theme.ThemeSwitch
import com.caldazo.walkr.theme.ThemeTextView
import com.caldazo.walkr.ui.PrefsStore
import com.caldazo.walkr.ui.ViewUtils
import com.caldazo.walkr.view.LoadingDialog

class WebDavSettingPresenter : BasePresenter() {
    private lateinit var context: FragmentActivity
    private lateinit var itemContainer: ViewGroup
    private lateinit var title: ThemeTextView

    /**
     * These stay null until the settings dialog is first created in showWebDavDialog.
     */
    private var addressEdit: ThemeEditText? = null
    private var accountEdit: ThemeEditText? = null
    private var passwordEdit: ThemeEditText? = null
    private var showPasswordIcon: ThemeIcon? = null

    private var setupDialog: ThemeDialog? = null
    private var webDavDialog: ThemeDialog? = null
    private var backupDialog: ThemeDialog? = null
    private var restoreDialog: ThemeDialog? = null
    private var loadingDialog: LoadingDialog? = null

    private var passwordVisible = false

    override fun onBind(model: SettingItem) {
        context = pContext.activity()
        itemContainer = rootView.findViewById<ViewGroup>(R.id.item_container)!!
        title = rootView.findViewById<ThemeTextView>(R.id.setting_group_title)!!

        // Rebinding clears previous rows so the four items are not duplicated.
        itemContainer.removeAllViews()
        title.setText(R.string.setting_group_webdav_backup)

        var itemView = androidx.core.app.b.G(itemContainer.context, R.layout.setting_item_go)
        itemView.findViewById<ThemeIcon>(R.id.icon).setImageResId(R.drawable.icon_backup_setting)
        itemView.findViewById<ThemeTextView>(R.id.item_title).setText(R.string.setting_webdav_setup_title)
        itemView.findViewById<ThemeTextView>(R.id.item_content).setText(R.string.setting_webdav_setup_content)
        // The position passed here selects the action in WebDavItemClickListener: 0 settings, 1
        // backup, 2 restore, 3 auto-backup switch.
        itemView.setOnClickListener(WebDavItemClickListener(0, this))
        itemContainer.addView(itemView)

        itemView = androidx.core.app.b.G(itemContainer.context, R.layout.setting_item_go)
        itemView.findViewById<ThemeIcon>(R.id.icon).setImageResId(R.drawable.icon_backup)
        itemView.findViewById<ThemeTextView>(R.id.item_title).setText(R.string.setting_backup_title)
        itemView.findViewById<ThemeTextView>(R.id.item_content).setText(R.string.setting_webdav_backup_content)
        itemView.setOnClickListener(WebDavItemClickListener(1, this))
        itemContainer.addView(itemView)

        itemView = androidx.core.app.b.G(itemContainer.context, R.layout.setting_item_go)
        itemView.findViewById<ThemeIcon>(R.id.icon).setImageResId(R.drawable.icon_restore)
        itemView.findViewById<ThemeTextView>(R.id.item_title).setText(R.string.setting_restore_title)
        itemView.findViewById<ThemeTextView>(R.id.item_content).setText(R.string.setting_webdav_restore_content)
        itemView.setOnClickListener(WebDavItemClickListener(2, this))
        itemContainer.addView(itemView)

        itemView = androidx.core.app.b.G(itemContainer.context, R.layout.setting_item_switch)
        itemView.findViewById<ThemeIcon>(R.id.icon).setImageResId(R.drawable.icon_auto)
        itemView.findViewById<ThemeTextView>(R.id.item_title).setText(R.string.setting_webdav_auto_title)
        itemView.findViewById<ThemeTextView>(R.id.item_content).setText(R.string.setting_webdav_auto_content)
        itemView.findViewById<ThemeSwitch>(R.id.switch_button).isChecked = PrefsStore.instance.getBoolean("key_web_dav_auto_backup", false)
        itemView.findViewById<ThemeSwitch>(R.id.switch_button).setOnClickListener(WebDavItemClickListener(3, this))
        itemContainer.addView(itemView)
    }

    /**
     * Dispatches clicks by row position; values outside 0..3 do nothing.
     */
    class WebDavItemClickListener(private val position: Int, private val presenter: WebDavSettingPresenter) : View.OnClickListener {
        override fun onClick(v: View?) {
            when (position) {
                0 -> presenter.showWebDavDialog()
                1 -> {
                    // Backup and restore both require a configured WebDAV account; without one the
                    // setup prompt is shown instead.
                    if (RecordManager.instance.isWebDavConfigured()) presenter.showBackupDialog() else presenter.showSetupDialog()
                }
                2 -> {
                    if (RecordManager.instance.isWebDavConfigured()) presenter.showRestoreDialog() else presenter.showSetupDialog()
                }
                3 -> {
                    if (RecordManager.instance.isWebDavConfigured()) {
                        // Auto-backup is only persisted when WebDAV is configured; the stored flag
                        // mirrors the switch state after the click has already toggled it.
                        PrefsStore.instance.putBoolean("key_web_dav_auto_backup", (v as CompoundButton).isChecked)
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
            setupDialog = ThemeDialog(context, com.caldazo.walkr.R.layout.dialog_message, true, false).apply {
                setPositiveText(R.string.confirm)
                setTitleText(R.string.setting_webdav_dialog_setup_title)
                setContent(R.string.setting_webdav_setup_tip)
                setButtonListener(ResetDialogConfirm(this@WebDavSettingPresenter))
            }
        }
        setupDialog!!.show()
    }

    private fun showWebDavDialog() {
        if (webDavDialog == null) {
            webDavDialog = ThemeDialog(context, R.layout.dialog_webdav_setting, true, true).apply {
                setNegativeText(R.string.cancel)
                setPositiveText(R.string.confirm)
                setButtonListener(BackupPasswordConfirm(this@WebDavSettingPresenter))
                setCanceledOnTouchOutside(false)
                // Field references are captured once when the dialog is first built and reused on
                // later opens, which is why the code below can dereference them unconditionally.
                addressEdit = findViewById(R.id.webdav_address)
                accountEdit = findViewById(R.id.webdav_account)
                passwordEdit = findViewById(R.id.webdav_password)
                showPasswordIcon = findViewById(R.id.show_password)
                showPasswordIcon!!.setOnClickListener(PasswordVisibilityToggle(this@WebDavSettingPresenter))
            }
        }
        // Dialog is reused, so visibility state is reset on every open; otherwise a password left
        // revealed last time would show unmasked when reopened.
        passwordVisible = false
        showPasswordIcon!!.setImageResId(R.drawable.icon_hide_password)
        passwordEdit!!.transformationMethod = PasswordTransformationMethod.getInstance()
        // Fields are refilled from stored prefs each time, so edits typed and then cancelled are
        // discarded rather than carried into the next open.
        addressEdit!!.setText(PrefsStore.instance.getString("web_dav_address", ""))
        accountEdit!!.setText(PrefsStore.instance.getString("web_dav_user_name", ""))
        passwordEdit!!.setText(PrefsStore.instance.getString("web_dav_password", ""))
        webDavDialog!!.show()
    }

    private fun showBackupDialog() {
        if (backupDialog == null) {
            backupDialog = ThemeDialog(context, R.layout.dialog_path, true, true).apply {
                setNegativeText(R.string.cancel)
                setPositiveText(R.string.confirm)
                setContent(this@WebDavSettingPresenter.context.getString(R.string.setting_backup_dialog_content))
                setTitleText(R.string.setting_backup_dialog_title)
                setButtonListener(LocalBackupConfirm(this@WebDavSettingPresenter))
            }
        }
        // The path text is refreshed on every open because the address may have changed since the
        // dialog was first built.
        backupDialog!!.findViewById<TextView>(R.id.save_path).text =
            PrefsStore.instance.getString("web_dav_address", "") + "ElephantBookkeeping/"
        backupDialog!!.show()
    }

    private fun showRestoreDialog() {
        if (restoreDialog == null) {
            restoreDialog = ThemeDialog(context, R.layout.dialog_path, true, true).apply {
                setNegativeText(R.string.cancel)
                setPositiveText(R.string.confirm)
                setContent(this@WebDavSettingPresenter.context.getString(R.string.setting_restore_dialog_content))
                setTitleText(R.string.setting_restore_dialog_title)
                setButtonListener(LocalRestoreConfirm(this@WebDavSettingPresenter))
            }
        }
        restoreDialog!!.findViewById<TextView>(R.id.save_path).text =
            PrefsStore.instance.getString("web_dav_address", "") + "ElephantBookkeeping/"
        restoreDialog!!.show()
    }

    private fun showLoadingDialog(isBackup: Boolean) {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(context)
        }
        if (isBackup) {
            loadingDialog!!.setTitleText(R.string.setting_backup_loading_title)
            loadingDialog!!.setContent(R.string.setting_backup_loading_content)
        } else {
            loadingDialog!!.setTitleText(R.string.setting_restore_loading_title)
            loadingDialog!!.setContent(R.string.setting_restore_loading_content)
        }
        // The loading dialog is reused for both backup and restore, so title and content are reset
        // on each call to match the current operation.
        loadingDialog!!.setLoading(false)
        loadingDialog!!.show()
    }

    /**
     * Emptiness is checked on the raw text, so whitespace-only input counts as valid.
     */
    private fun ThemeEditText.inputIsValid(): Boolean = if (this.text.toString().isEmpty()) {
        ViewUtils.shake(this)
        false
    } else {
        true
    }

    /**
     * Short-circuits on the first empty field, so only that one shakes; e.g. empty address with
     * empty account shakes just the address.
     */
    private fun isInputValid(): Boolean = addressEdit!!.inputIsValid() && accountEdit!!.inputIsValid() && passwordEdit!!.inputIsValid()

    private companion object {
        class ResetDialogConfirm(private val presenter: WebDavSettingPresenter) : ThemeDialog.ButtonListener {
            override fun onNegativeClicked(dialog: ThemeDialog?) {
                // do nothing
            }

            override fun onPositiveClicked(dialog: ThemeDialog?, extra: Any?) {
                dialog?.dismiss()
                // Confirming the setup prompt leads to the WebDAV settings through RecordManager
                // rather than opening the settings dialog here.
                RecordManager.instance.toWebDavSetting()
            }
        }

        class BackupPasswordConfirm(private val presenter: WebDavSettingPresenter) : ThemeDialog.ButtonListener {
            override fun onNegativeClicked(dialog: ThemeDialog?) {
                dialog!!.dismiss()
            }

            override fun onPositiveClicked(dialog: ThemeDialog?, extra: Any?) {
                // 用户点击是否有效性判断
                if (!presenter.isInputValid()) {
                    return
                } else {
                    // The dialog closes only after all three fields are non-empty; on invalid
                    // input it stays open and the empty field shakes.
                    presenter.webDavDialog!!.dismiss()
                }
                // 将用户名，密码，地址保存到sharepre中
                PrefsStore.instance.putString("web_dav_address", presenter.addressEdit!!.text.toString())
                PrefsStore.instance.putString("web_dav_user_name", presenter.accountEdit!!.text.toString())
                PrefsStore.instance.putString("web_dav_password", presenter.passwordEdit!!.text.toString())
            }

        }

        class LocalBackupConfirm(private val presenter: WebDavSettingPresenter) : ThemeDialog.ButtonListener{
            override fun onNegativeClicked(dialog: ThemeDialog?) {
                dialog!!.dismiss()
            }

            override fun onPositiveClicked(dialog: ThemeDialog?, extra: Any?) {
                dialog!!.dismiss()
                presenter.showLoadingDialog(true)
                // The loading dialog is shown before the backup starts so it is visible during the
                // operation; nothing here dismisses it.
                RecordManager.instance.backupDataByWebdav()
            }
        }

        class LocalRestoreConfirm(private val presenter: WebDavSettingPresenter) : ThemeDialog.ButtonListener{
            override fun onNegativeClicked(dialog: ThemeDialog?) {
                dialog!!.dismiss()
            }

            override fun onPositiveClicked(dialog: ThemeDialog?, extra: Any?) {
                dialog!!.dismiss()
                presenter.showLoadingDialog(false)
                // As with backup, the loading dialog is shown first and is not dismissed in this
                // class.
                RecordManager.instance.restoreDataByWebDav()
            }
        }

        class PasswordVisibilityToggle(private val presenter: WebDavSettingPresenter) : View.OnClickListener {
            override fun onClick(v: View) {
                // The icon and transformation are chosen from the current state and the flag is
                // flipped afterwards, so the flag always describes what is now displayed.
                if (presenter.passwordVisible) {
                    presenter.showPasswordIcon!!.setImageResId(R.drawable.icon_hide_password)
                    presenter.passwordEdit!!.transformationMethod = PasswordTransformationMethod.getInstance()
                } else {
                    presenter.showPasswordIcon!!.setImageResId(R.drawable.icon_show_password)
                    // Replacing the password transformation shows the text in plain form; the hide
                    // icon above pairs with the masked state.
                    presenter.passwordEdit!!.transformationMethod = HideReturnsTransformationMethod.getInstance()
                }
                presenter.passwordVisible = !presenter.passwordVisible
            }
        }
    }
}
