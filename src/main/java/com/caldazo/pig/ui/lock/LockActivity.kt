/*
 * Shows the lock screen and opens HomeActivity, passing UNLOCK_TOKEN, once the user passes either
 * a fingerprint check or the system credential screen, then closes itself. Each onResume starts a
 * new fingerprint request. A tap on the screen_lock view opens the keyguard confirm screen with
 * request code 1000, and onActivityResult handles its OK result the same way a fingerprint success
 * is handled. failCount counts failures and help messages for this activity instance.
 */
package com.caldazo.pig.ui.lock

import android.app.Activity
import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import com.caldazo.pig.R
import com.caldazo.pig.ui.base.PigBaseActivity
import com.caldazo.pig.ui.home.HomeActivity
import com.caldazo.walkr.theme.ThemeManager
import com.caldazo.walkr.theme.ThemeRectLinearLayout
import java.util.UUID

class LockActivity : PigBaseActivity() {
    /**
     * Never reset on resume, so failures pile up across repeated fingerprint requests.
     */
    private var failCount: Int = INITIAL_FAIL_COUNT
    
    companion object {
        const val INITIAL_FAIL_COUNT = 0

        /**
         * The value of the unlock extra: drawn at random once a process, so only an unlock in this
         * process can hand it on, and an intent from outside can't skip the lock.
         */
        val UNLOCK_TOKEN: String = UUID.randomUUID().toString()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1000 matches the request code used at the tap; a cancelled credential screen leaves the
        // user here.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            val intent = Intent(this@LockActivity, HomeActivity::class.java)
            intent.putExtra("key_fingerprint_success", UNLOCK_TOKEN)
            startActivity(intent)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lock)
    }

    override fun onResume() {
        super.onResume()
        // Running in onResume restarts fingerprint checking each time the screen returns, and
        // replaces the listener held by FingerprintLocker.
        FingerprintLocker.authenticate(object : FingerprintLocker.LockListener {
            override fun onFailure() {
                failCount++
                if (failCount > 3) {
                    Toast.makeText(ThemeManager.getInstance().context, R.string.lock_failed_tip, Toast.LENGTH_LONG).show()
                }
            }

            override fun onSuccess() {
                val intent = Intent(this@LockActivity, HomeActivity::class.java)
                intent.putExtra("key_fingerprint_success", UNLOCK_TOKEN)
                startActivity(intent)
                finish()
            }

            override fun onHelp(message: String) {
                // Help messages count toward the same limit: the first three are shown as given,
                // and after that only the fixed tip is shown.
                failCount++
                if (failCount > 3) {
                    Toast.makeText(ThemeManager.getInstance().context, R.string.lock_failed_tip, Toast.LENGTH_LONG).show()
                } else {
                    Toast.makeText(ThemeManager.getInstance().context, message, Toast.LENGTH_LONG).show()
                }
            }
        })

        // Set again on each resume, replacing the previous click listener.
        findViewById<ThemeRectLinearLayout>(R.id.screen_lock).setOnClickListener {
            val km = getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
            val intent = km.createConfirmDeviceCredentialIntent(
                    resources.getString(R.string.lock_system_unlock_title),
                    resources.getString(R.string.lock_system_unlock_content))
            // createConfirmDeviceCredentialIntent returns null when no secure lock screen is set,
            // and then the tap does nothing.
            if(intent != null) {
                startActivityForResult(intent, 1000)
            }
        }

    }

    override fun getThemeColor(): Int {
        return ThemeManager.getInstance().themeColor
    }

    override fun getPrimaryColor(): Int {
        return ThemeManager.getInstance().themeColor
    }

    override fun isNavBarColorEnabled(): Boolean {
        return false
    }
}
