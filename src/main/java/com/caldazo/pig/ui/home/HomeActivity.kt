/*
 * Runs the home screen. On creation it refreshes the theme and applies the fingerprint-lock gate,
 * then inflates the layout, gets the view model and binds the banner presenters to the root view.
 * If the lock is on and fingerprints are enrolled, it hands off to the lock screen and finishes
 * before any layout is set. Results for request code 1 are passed into the view model's live
 * values.
 */
package com.caldazo.pig.ui.home

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProviders
import com.caldazo.pig.R
import com.caldazo.pig.ui.base.PigBaseActivity
import com.caldazo.pig.ui.home.banner.AutoBackupPresenter
import com.caldazo.pig.ui.home.banner.BudgetPresenter
import com.caldazo.pig.ui.home.banner.HomeBannerPresenter
import com.caldazo.pig.ui.home.banner.SummaryCardPresenter
import com.caldazo.pig.ui.home.banner.SummaryPresenter
import com.caldazo.pig.ui.home.banner.UpgradeBannerPresenter
import com.caldazo.pig.ui.lock.FingerprintLocker
import com.caldazo.pig.ui.lock.LockActivity
import com.caldazo.walkr.model.SettingItem
import com.caldazo.walkr.theme.ThemeDialog
import com.caldazo.walkr.theme.ThemeManager
import com.caldazo.walkr.presenter.PresenterManager
import com.caldazo.walkr.ui.PrefsStore
import kotlinx.android.synthetic.main.activity_home.*

class HomeActivity : PigBaseActivity() {
    // Set only when the lock was switched off because no fingerprints are enrolled, and null
    // otherwise.
    private var themeDialog: ThemeDialog? = null
    // Assigned in onCreate after the lock check, so reading it before that step throws
    // UninitializedPropertyAccessException.
    private lateinit var viewModel: HomeViewModel
    override fun getThemeColor(): Int =
        ThemeManager.getInstance().primaryColor

    override fun getPrimaryColor(): Int =
        ThemeManager.getInstance().primaryColor

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ThemeManager.getInstance().refresh()
        // Unless the lock screen of this process already verified the user, enforce the fingerprint lock
        if (intent == null ||
            intent.getStringExtra("key_fingerprint_success") != LockActivity.UNLOCK_TOKEN
        ) {
            if (PrefsStore.getBoolean("KEY_FINGERPRINT_ENABLE", false)) {
                if (FingerprintLocker.hasEnrolledFingerprints()) {
                    // Returning skips setContentView and presenter binding entirely, and finish
                    // keeps this activity out of the back stack behind the lock screen.
                    startActivity(Intent(this, LockActivity::class.java))
                    finish()
                    return
                } else {
                    // No usable fingerprint anymore: turn the lock off and tell the user
                    PrefsStore.commitBoolean(
                        "KEY_FINGERPRINT_ENABLE",
                        false
                    )

                    // The warning is shown while creation continues, so the home screen is still
                    // built beneath it.
                    themeDialog = ThemeDialog(this, com.caldazo.walkr.R.layout.dialog_message, true, false)
                    themeDialog?.setPositiveText(R.string.confirm)
                    themeDialog?.setDialogTitle(R.string.warning)
                    themeDialog?.setContent(R.string.lock_fingerprint_disable)
                    themeDialog?.setButtonListener(HomeDialogListener(this))
                    themeDialog?.show()
                }
            }
        }

        setContentView(R.layout.activity_home)

        viewModel = ViewModelProviders.of(this,
            viewModelFactory
        ).get(HomeViewModel::class.java)

        // All six presenters are attached to the inflated root and bound together with a single
        // SettingItem(0).
        val manager = PresenterManager(root)
        manager.addPresenter(HomeBannerPresenter())
        manager.addPresenter(BudgetPresenter())
        manager.addPresenter(SummaryPresenter())
        manager.addPresenter(SummaryCardPresenter())
        manager.addPresenter(UpgradeBannerPresenter())
        manager.addPresenter(AutoBackupPresenter())
        manager.bindAll(SettingItem(0))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Other request codes are ignored here and go straight to super.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // The intent is stored before the flag flips to true, so an observer reacting to
                // the flag already finds the result.
                viewModel.activityResult.value = data
                viewModel.fingerprintVerified.value = true
            } else {
                // A cancelled result and an OK result without data both count as failed
                // verification.
                viewModel.fingerprintVerified.value = false
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        /**
         * Returns null unless onCreate built the fingerprint-disabled warning.
         */
        fun getDialog(activity: HomeActivity): ThemeDialog? {
            return activity.themeDialog
        }
    }
}
