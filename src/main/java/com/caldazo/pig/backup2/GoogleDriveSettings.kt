/*
 * Builds and runs the Google Drive group of a settings screen. onBind inflates four rows (account,
 * backup, restore and an auto-backup switch) and, if a previous sign-in is remembered, builds a
 * Drive client for it. The nullable driveService is the signed-in flag: every row click opens its
 * dialog or writes its preference when it is set, and starts sign-in when it is null. Dialogs are
 * created once on first use and reused, and their button listeners receive this presenter so they
 * can call back into it. Backup and restore results come in through notifyResult, which waits
 * three seconds and then turns the shared loading dialog into a result dialog.
 */
package com.caldazo.pig.backup2

import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import com.caldazo.pig.R
import com.caldazo.pig.backup.BackupRepository
import com.caldazo.pig.ui.common.ErrorFlag
import com.caldazo.pig.ui.common.Flag
import com.caldazo.pig.ui.common.SuccessFlag
import com.caldazo.pig.ui.home.HomeActivity
import com.caldazo.pig.ui.home.HomeViewModel
import com.caldazo.walkr.model.SettingItem
import com.caldazo.walkr.presenter.BasePresenter
import com.caldazo.walkr.presenter.ViewModelHelper
import com.caldazo.walkr.theme.ThemeDialog
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.theme.ThemeSwitch
import com.caldazo.walkr.theme.ThemeTextView
import com.caldazo.walkr.ui.PrefsStore
import com.caldazo.walkr.view.CircleImageView
import com.caldazo.walkr.util.DensityUtil
import com.caldazo.walkr.view.LoadingDialog
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.api.Scope
import com.google.api.client.extensions.android.http.AndroidHttp
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential
import com.google.api.client.json.gson.GsonFactory
import com.google.api.services.drive.Drive
import com.google.api.services.drive.DriveScopes
import com.jakewharton.processphoenix.ProcessPhoenix

/**
 * One instance binds one settings group; the lateinit view and context fields are only valid after
 * onBind has run, so no other method may be called before it.
 */
class GoogleDriveSettings : BasePresenter() {

    /**
     * Non-null only after updateAccount has built a client from a signed-in account, and set back
     * to null by resetAccount; click handlers test it to choose between a dialog and sign-in.
     */
    internal var driveService: Drive? = null
    private lateinit var title: ThemeTextView
    internal lateinit var context: FragmentActivity
    private lateinit var itemContainer: ViewGroup
    private lateinit var accountIcon: CircleImageView
    private lateinit var accountTitle: ThemeTextView
    private lateinit var accountContent: ThemeTextView
    /**
     * Each dialog is built on first use and kept, so its fixed texts are set once while the
     * account fields inside it are refreshed on every show.
     */
    internal var accountDialog: ThemeDialog? = null
    internal var backupDialog: ThemeDialog? = null
    internal var restoreDialog: ThemeDialog? = null
    private var loadingDialog: LoadingDialog? = null
    internal var errorDialog: ThemeDialog? = null
    internal var serviceDialog: ThemeDialog? = null
    internal lateinit var viewModel: BackupRepository
    /**
     * Kept so that startSignIn registers its observer only once for the life of this presenter.
     */
    private var signInObserver: SignInStateObserver<Boolean>? = null

    /** The host's activity, context and view models, for the dialog listeners of this row. */
    internal val presenterContext: ViewModelHelper
        get() = helper

    /**
     * The order matters: viewModel and context are set first because click handlers and dialogs
     * read them, and the account views must be found before updateAccount writes into them at the
     * end. removeAllViews makes a rebind replace the rows instead of appending four more.
     */
    override fun onBind(model: SettingItem) {
        viewModel = helper.getViewModel(BackupRepository::class.java)
        context = helper.activity
        itemContainer = rootView.findViewById<ViewGroup>(R.id.item_container)!!
        title = rootView.findViewById<ThemeTextView>(R.id.setting_group_title)!!
        itemContainer.removeAllViews()
        title.setText(R.string.setting_group_google_drive)

        // Items are inflated with the container's context
        val accountItem = DensityUtil.inflate(itemContainer.context, R.layout.setting_item_google_account)
        accountItem.findViewById<ThemeIcon>(R.id.icon).setImageResId(R.drawable.icon_google)
        accountIcon = accountItem.findViewById(R.id.avatar)
        accountTitle = accountItem.findViewById(R.id.item_title)
        accountTitle.setText(R.string.setting_google_drive_account_title)
        accountContent = accountItem.findViewById(R.id.item_content)
        accountContent.setText(R.string.setting_google_drive_account_content)
        accountItem.setOnClickListener(SettingClickListener(INDEX_ACCOUNT))
        itemContainer.addView(accountItem)

        val backupItem = DensityUtil.inflate(itemContainer.context, R.layout.setting_item_go)
        backupItem.findViewById<ThemeIcon>(R.id.icon).setImageResId(R.drawable.icon_backup)
        backupItem.findViewById<ThemeTextView>(R.id.item_title).setText(R.string.setting_backup_title)
        backupItem.findViewById<ThemeTextView>(R.id.item_content).setText(R.string.setting_google_drive_backup_content)
        backupItem.setOnClickListener(SettingClickListener(INDEX_BACKUP))
        itemContainer.addView(backupItem)

        val restoreItem = DensityUtil.inflate(itemContainer.context, R.layout.setting_item_go)
        restoreItem.findViewById<ThemeIcon>(R.id.icon).setImageResId(R.drawable.icon_restore)
        restoreItem.findViewById<ThemeTextView>(R.id.item_title).setText(R.string.setting_restore_title)
        restoreItem.findViewById<ThemeTextView>(R.id.item_content).setText(R.string.setting_google_drive_restore_content)
        restoreItem.setOnClickListener(SettingClickListener(INDEX_RESTORE))
        itemContainer.addView(restoreItem)

        val autoItem = DensityUtil.inflate(itemContainer.context, R.layout.setting_item_switch)
        autoItem.findViewById<ThemeIcon>(R.id.icon).setImageResId(R.drawable.icon_auto)
        autoItem.findViewById<ThemeTextView>(R.id.item_title).setText(R.string.setting_google_drive_auto_title)
        autoItem.findViewById<ThemeTextView>(R.id.item_content).setText(R.string.setting_google_drive_auto_content)
        // Shows the stored preference, false if it was never written.
        autoItem.findViewById<ThemeSwitch>(R.id.switch_button).isChecked = PrefsStore.getBoolean("key_google_drive_auto_backup", false)
        autoItem.findViewById<ThemeSwitch>(R.id.switch_button).setOnClickListener(SettingClickListener(INDEX_AUTO_BACKUP))
        itemContainer.addView(autoItem)

        // Without a remembered account, or with one that carries no Android Account, the method
        // returns early, leaving driveService null so the first click starts sign-in.
        val lastAccount = GoogleSignIn.getLastSignedInAccount(helper.context)
        if (lastAccount == null || lastAccount.account == null) return
        updateAccount(lastAccount)
    }

    /**
     * The index picks the behaviour; each row gets its own instance, and the values match the
     * order in which onBind adds the rows.
     */
    inner class SettingClickListener(private val index: Int) : View.OnClickListener {

        override fun onClick(view: View) {
            when(index) {
                INDEX_ACCOUNT -> {
                    if (driveService != null) showAccountDialog() else startSignIn()
                }
                INDEX_BACKUP -> {
                    if (driveService != null) showBackupDialog() else startSignIn()
                }
                INDEX_RESTORE -> {
                    if (driveService != null) showRestoreDialog() else startSignIn()
                }
                INDEX_AUTO_BACKUP -> {
                    if (driveService != null) {
                        // The listener sits on the switch itself, and a CompoundButton has already
                        // toggled when onClick runs, so isChecked is the new state to store.
                        PrefsStore.putBoolean("key_google_drive_auto_backup", (view as CompoundButton).isChecked)
                    } else {
                        // When signed out, the toggle is turned back off and the preference is
                        // left untouched, so auto backup can only be switched on while an account
                        // is active.
                        startSignIn()
                        (view as CompoundButton).isChecked = false
                    }
                }
            }
        }
    }

    internal fun startSignIn() {
        // A non-zero result means Google Play services are not usable
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) != 0) {
            if (serviceDialog == null) {
                // Built once with a single close button; later calls only show it again.
                serviceDialog = ThemeDialog(context, com.caldazo.walkr.R.layout.dialog_message, true, false)
                serviceDialog?.setPositiveText(R.string.close)
                serviceDialog?.setContent(context.getString(R.string.setting_google_drive_sign_no_service))
                serviceDialog?.setDialogTitle(R.string.warning)
                serviceDialog?.setButtonListener(DismissDialogListener(this))
            }
            serviceDialog?.show()
            return
        }

        // Asks for the email and the drive.file scope, the same scope used for the credential in
        // updateAccount, so the Drive client can only reach files within that scope.
        val gso = GoogleSignInOptions
            .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
            .requestScopes(Scope(DriveScopes.DRIVE_FILE))
            .build()

        val client = GoogleSignIn.getClient(helper.activity, gso)
        // The sign-in result is delivered to the activity's onActivityResult under request code 1,
        // not to this class; onSignInResult is the entry point that accepts the account
        // afterwards.
        helper.activity.startActivityForResult(client.signInIntent, 1)

        // The observer is handed both this presenter and the HomeViewModel and watches its
        // fingerprintVerified value.
        val homeViewModel = helper.getViewModel(HomeViewModel::class.java)
        // The observer is attached to the activity lifecycle, so it lives until the activity is
        // destroyed rather than for this presenter's binding; it is added once, on the first click.
        if (signInObserver == null) {
            signInObserver = SignInStateObserver(this, homeViewModel)
            homeViewModel.fingerprintVerified.observe(helper.activity, signInObserver!!)
        }
    }

    /**
     * Turns a signed-in account into a Drive client and fills the account row. The root URL comes
     * from the "drive_root_url" preference and falls back to Drive.DEFAULT_ROOT_URL when that key
     * is unset.
     */
    private fun updateAccount(account: GoogleSignInAccount) {
        val credential = GoogleAccountCredential.usingOAuth2(helper.context, listOf(DriveScopes.DRIVE_FILE))
        val selectedAccount = account.account
        credential.setSelectedAccount(selectedAccount)
        driveService = Drive.Builder(
            AndroidHttp.newCompatibleTransport(), GsonFactory(), credential)
            .setApplicationName("Money Manager")
            .setRootUrl(PrefsStore.getString("drive_root_url", Drive.DEFAULT_ROOT_URL))
            .build()

        // These texts become the row's signed-in state, and the account, backup and restore
        // dialogs copy them from here.
        accountTitle.setText(account.displayName)
        accountContent.setText(account.email)
        account.photoUrl?.let {
            // The avatar loads asynchronously under the activity lifecycle; a null bitmap leaves
            // the current image in place, and each call adds its own observer.
            viewModel.loadBitmap(it.toString()).observe(helper.activity, object : Observer<Bitmap?> {
                override fun onChanged(bitmap: Bitmap?) {
                    bitmap?.let { loaded -> accountIcon.setImageBitmap(loaded) }
                }
            })
        }
    }

    /**
     * Copies name, email and avatar from the row's views rather than from an account object, so it
     * shows whatever updateAccount or resetAccount wrote last.
     */
    private fun showAccountDialog() {
        if (accountDialog == null) {
            accountDialog = ThemeDialog(context, R.layout.dialog_google_account, true, true)
            accountDialog?.setNegativeText(R.string.setting_google_drive_sign_out)
            accountDialog?.setPositiveText(R.string.confirm)
            accountDialog?.setButtonListener(GoogleSignInConfirm(this))
        }

        accountDialog!!.findViewById<ThemeTextView>(R.id.name).text = accountTitle.text
        accountDialog!!.findViewById<ThemeTextView>(R.id.email).text = accountContent.text
        accountDialog!!.findViewById<CircleImageView>(R.id.avatar).setImageDrawable(accountIcon.drawable)

        accountDialog?.show()
    }

    /**
     * Shows the account that will be backed up beside the confirm and cancel buttons;
     * DriveBackupConfirm receives this presenter to act on the choice.
     */
    private fun showBackupDialog() {
        if (backupDialog == null) {
            backupDialog = ThemeDialog(context, R.layout.dialog_google_backup, true, true)
            backupDialog?.setNegativeText(R.string.cancel)
            backupDialog?.setPositiveText(R.string.confirm)
            backupDialog?.setContent(context.getString(R.string.setting_backup_dialog_content))
            backupDialog?.setDialogTitle(R.string.setting_backup_dialog_title)
            backupDialog?.setButtonListener(DriveBackupConfirm(this))
        }

        backupDialog!!.findViewById<ThemeTextView>(R.id.name).text = accountTitle.text
        backupDialog!!.findViewById<ThemeTextView>(R.id.email).text = accountContent.text
        backupDialog!!.findViewById<CircleImageView>(R.id.avatar).setImageDrawable(accountIcon.drawable)

        backupDialog?.show()
    }

    /**
     * Uses the same dialog_google_backup layout as the backup dialog and differs only in title,
     * content and listener.
     */
    private fun showRestoreDialog() {
        if (restoreDialog == null) {
            restoreDialog = ThemeDialog(context, R.layout.dialog_google_backup, true, true)
            restoreDialog?.setNegativeText(R.string.cancel)
            restoreDialog?.setPositiveText(R.string.confirm)
            restoreDialog?.setContent(context.getString(R.string.setting_restore_dialog_content))
            restoreDialog?.setDialogTitle(R.string.setting_restore_dialog_title)
            restoreDialog?.setButtonListener(DriveRestoreConfirm(this))
        }

        restoreDialog!!.findViewById<ThemeTextView>(R.id.name).text = accountTitle.text
        restoreDialog!!.findViewById<ThemeTextView>(R.id.email).text = accountContent.text
        restoreDialog!!.findViewById<CircleImageView>(R.id.avatar).setImageDrawable(accountIcon.drawable)

        restoreDialog?.show()
    }

    /**
     * Returns the row to its signed-out texts and clears the avatar; with driveService null, every
     * later click leads back to startSignIn.
     */
    internal fun resetAccount() {
        driveService = null
        accountTitle.setText(R.string.setting_google_drive_account_title)
        accountContent.setText(R.string.setting_google_drive_account_content)
        accountIcon.setImageDrawable(null)
    }

    /**
     * A single LoadingDialog is reused for every run. It is marked unfinished and shown here, and
     * DriveResultRunnable later turns the same instance into the result view.
     */
    internal fun showLoadingDialog(isBackup: Boolean) {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(context)
        }
        loadingDialog?.apply {
            if (isBackup) {
                setDialogTitle(R.string.setting_backup_loading_title)
                setContent(R.string.setting_backup_loading_content)
            } else {
                setDialogTitle(R.string.setting_restore_loading_title)
                setContent(R.string.setting_restore_loading_content)
            }
            setFinished(false)
            show()
        }
    }

    // The result replaces the loading state after a short delay
    private fun showResultDelayed(isBackup: Boolean, result: Flag<Boolean>) {
        // Posted on rootView, so it runs on the main thread 3000 ms after notifyResult; a result
        // that arrives at t = 1 s is shown at t = 4 s.
        rootView.postDelayed(DriveResultRunnable(isBackup, result), 3000L)
    }

    /**
     * Builds and shows the dialog itself if the result arrives when no loading dialog exists or it
     * is hidden. Any result that is not a SuccessFlag is read as an ErrorFlag and its errorMessage
     * is displayed.
     */
    inner class DriveResultRunnable(private val isBackup: Boolean, private val result: Flag<Boolean>): Runnable {
        override fun run() {
            if (loadingDialog == null) {
                loadingDialog = LoadingDialog(context)
            }
            loadingDialog?.apply {
                setFinished(true)
                if (!isShowing) {
                    show()
                }
                if (isBackup) {
                    setConfirmText(R.string.confirm)
                    if (result is SuccessFlag) {
                        setContent(R.string.setting_backup_done)
                    } else {
                        setContent((result as ErrorFlag<Boolean>).errorMessage)
                    }
                    // After a backup, confirm only closes the dialog, whether it succeeded or
                    // failed.
                    setButtonListener(DriveDismissCallback())
                } else {
                    if (result is SuccessFlag) {
                        // Only a successful restore changes the button to the reboot text; a
                        // failed one keeps the plain confirm.
                        setConfirmText(R.string.setting_restore_reboot_app)
                        setContent(R.string.setting_restore_done)
                    } else {
                        setConfirmText(R.string.confirm)
                        setContent((result as ErrorFlag<Boolean>).errorMessage)
                    }
                    setButtonListener(DriveRestoreCallback())
                }
            }
        }

        /**
         * Only the positive button matters for a backup result; the negative handler does nothing.
         */
        inner class DriveDismissCallback : ThemeDialog.ButtonListener {
            override fun onPositiveClick() {
                loadingDialog?.dismiss()
            }

            override fun onNegativeClick() {

            }
        }

        /**
         * Reads the enclosing runnable's result, so the button acts on the outcome it was shown
         * for.
         */
        inner class DriveRestoreCallback : ThemeDialog.ButtonListener {
            override fun onPositiveClick() {
                if (result is SuccessFlag) {
                    loadingDialog?.dismiss()
                    // ProcessPhoenix restarts the app process and opens HomeActivity, so the app
                    // starts again from a fresh process after the restore.
                    ProcessPhoenix.triggerRebirth(context, Intent(context, HomeActivity::class.java))
                } else {
                    loadingDialog?.dismiss()
                }
            }

            override fun onNegativeClick() {

            }
        }
    }

    /**
     * The caller passes the finished operation's outcome here; isBackup selects which texts and
     * button behaviour DriveResultRunnable uses.
     */
    fun notifyResult(isBackup: Boolean, result: Flag<Boolean>) {
        showResultDelayed(isBackup, result)
    }

    /**
     * Built once with cancel and retry buttons; the ClearDataConfirm listener receives this
     * presenter to handle the choice.
     */
    internal fun showSignInFailedDialog() {
        if (errorDialog == null) {
            errorDialog = ThemeDialog(context, com.caldazo.walkr.R.layout.dialog_message, true, true)
            errorDialog?.apply {
                setNegativeText(R.string.cancel)
                setPositiveText(R.string.retry)
                setContent(this@GoogleDriveSettings.context.getString(R.string.setting_google_drive_sign_failed))
                setDialogTitle(R.string.warning)
                setButtonListener(ClearDataConfirm(this@GoogleDriveSettings))
            }
        }
        errorDialog?.show()
    }

    /**
     * Entry point once sign-in has produced an account: builds the Drive client and fills the row,
     * after which the row clicks open their dialogs.
     */
    fun onSignInResult(account: GoogleSignInAccount) {
        updateAccount(account)
    }

    /**
     * Private row identifiers used only by SettingClickListener.
     */
    companion object {
        private const val INDEX_ACCOUNT = 0
        private const val INDEX_BACKUP = 1
        private const val INDEX_RESTORE = 2
        private const val INDEX_AUTO_BACKUP = 3
    }
}
