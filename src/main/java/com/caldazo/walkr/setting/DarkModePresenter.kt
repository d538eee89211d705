/*
 * Builds the dark-mode row of the settings screen and handles taps on it. Each choice is stored in
 * PrefsStore as the KEY_NIGHT_MODE and KEY_NIGHT_MODE_BY_SYSTEM pair, and then ThemeManager
 * refreshes night mode. On API 28 and below the row holds a switch that sets night mode directly;
 * on newer versions tapping the row opens a dialog with day, night and follow-system radios. The
 * vip flag comes from the model in onBind and is read at click time; when it is true, taps post a
 * TextItem "need_upgrade" on the EventBus and change nothing. One inner listener class dispatches
 * on kind, and the dialog path must run before any radio click because it creates the shared
 * darkRadioGroup.
 */
package com.caldazo.walkr.setting

import android.content.res.Configuration
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import com.caldazo.walkr.R
import com.caldazo.walkr.model.SettingItem
import com.caldazo.walkr.model.TextItem
import com.caldazo.walkr.presenter.BasePresenter
import com.caldazo.walkr.theme.ThemeDialog
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.theme.ThemeManager
import com.caldazo.walkr.theme.ThemeSwitch
import com.caldazo.walkr.theme.ThemeTextView
import com.caldazo.walkr.ui.PrefsStore
import com.caldazo.walkr.util.DensityUtil
import com.caldazo.walkr.view.RadioCheckManager
import com.caldazo.walkr.view.RadioView
import com.caldazo.walkr.view.RippleAnimation
import de.greenrobot.event.EventBus

class DarkModePresenter : BasePresenter() {
    /**
     * Read inside the listeners when clicked, so it always reflects the most recent onBind.
     */
    private var vip = false
    private val switchClickListener: View.OnClickListener = DarkModeClickListener(2)
    private val goClickListener: View.OnClickListener = DarkModeClickListener(0)
    /**
     * Assigned only when the dialog is built. Its radios, the only callers of updateMode, exist
     * only inside that dialog.
     */
    private lateinit var darkRadioGroup: RadioCheckManager
    private val radioClickListener: View.OnClickListener = DarkModeClickListener(1)

    private inner class DarkModeClickListener(private val kind: Int) : View.OnClickListener {
        override fun onClick(view: View) {
            when (kind) {
                0 -> chooseMode(view)
                1 -> updateMode(view)
                2 -> updateModeByDialog(view)
                else -> throw NullPointerException()
            }
        }

        private fun chooseMode(view: View) {
            if (vip) {
                // With vip set, no dialog is created and the upgrade request event is posted
                // instead.
                EventBus.getDefault().post(TextItem("need_upgrade"))
            } else {
                val dialog = ThemeDialog(view.context, R.layout.dialog_dark_mode, true, false)
                dialog.setPositiveText(R.string.confirm)
                dialog.setButtonListener(ThemeDialogDismisser(dialog))
                val dayRadio = dialog.findViewById<RadioView>(R.id.day_radio)
                val nightRadio = dialog.findViewById<RadioView>(R.id.night_radio)
                val systemRadio = dialog.findViewById<RadioView>(R.id.system_radio)
                dayRadio.setOnClickListener(radioClickListener)
                nightRadio.setOnClickListener(radioClickListener)
                systemRadio.setOnClickListener(radioClickListener)
                darkRadioGroup = RadioCheckManager()
                darkRadioGroup.addRadio(dayRadio)
                darkRadioGroup.addRadio(nightRadio)
                darkRadioGroup.addRadio(systemRadio)
                // Picks the initial radio; the system flag takes priority. When the night branch
                // is reached, the system flag is already false, so its inner condition is always
                // true and KEY_NIGHT_MODE alone decides. For example, night true and system false
                // checks nightRadio, and both false checks dayRadio.
                if (PrefsStore.getBoolean("KEY_NIGHT_MODE_BY_SYSTEM", false)) {
                    darkRadioGroup.check(systemRadio)
                } else if (PrefsStore.getBoolean("KEY_NIGHT_MODE", false)
                    && (!PrefsStore.getBoolean("KEY_NIGHT_MODE_BY_SYSTEM", false)
                            || ThemeManager.getInstance().context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES)
                ) {
                    darkRadioGroup.check(nightRadio)
                } else {
                    darkRadioGroup.check(dayRadio)
                }
                dialog.show()
            }
        }

        private fun updateMode(view: View) {
            val animation = RippleAnimation.create(view)
            animation.setDuration(800L)
            animation.start()
            // Maps each radio to a preference pair: day is (false, false), night is (true, false),
            // system is (true, true). Any other id leaves the preferences untouched but still
            // checks the view and refreshes.
            if (view.id == R.id.day_radio) {
                PrefsStore.commitBoolean("KEY_NIGHT_MODE", false)
                PrefsStore.commitBoolean("KEY_NIGHT_MODE_BY_SYSTEM", false)
            } else if (view.id == R.id.night_radio) {
                PrefsStore.commitBoolean("KEY_NIGHT_MODE", true)
                PrefsStore.commitBoolean("KEY_NIGHT_MODE_BY_SYSTEM", false)
            } else if (view.id == R.id.system_radio) {
                PrefsStore.commitBoolean("KEY_NIGHT_MODE", true)
                PrefsStore.commitBoolean("KEY_NIGHT_MODE_BY_SYSTEM", true)
            }
            // The cast holds because radioClickListener is attached only to the three RadioViews.
            darkRadioGroup.check(view as RadioView)
            // Runs after both values are written, so the refresh sees the new pair.
            ThemeManager.getInstance().refreshNightMode()
        }

        private fun updateModeByDialog(view: View) {
            // With vip set, the switch is forced back off after posting the event, so its visible
            // state matches the unchanged preference.
            if (vip) {
                EventBus.getDefault().post(TextItem("need_upgrade"))
                (view as CompoundButton).isChecked = false
            } else {
                val animation = RippleAnimation.create(view)
                animation.setDuration(800L)
                animation.start()
                // By the time onClick runs, isChecked already holds the toggled value. Clearing
                // the system flag makes the switch choice override following the system.
                PrefsStore.commitBoolean("KEY_NIGHT_MODE", (view as CompoundButton).isChecked)
                PrefsStore.commitBoolean("KEY_NIGHT_MODE_BY_SYSTEM", false)
                ThemeManager.getInstance().refreshNightMode()
            }
        }
    }

    override fun onBind(model: SettingItem) {
        // target must be a non-null Boolean, otherwise this cast throws.
        vip = model.target as Boolean
        // On API 28 and below the row is an inline switch; on newer versions it is a row that
        // opens the three-way dialog through goClickListener.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            val darkMode = DensityUtil.inflate(rootView.context, R.layout.setting_item_switch)
            (darkMode.findViewById<View>(R.id.icon) as ThemeIcon).setImageResId(R.drawable.setting_item_dark)
            (darkMode.findViewById<View>(R.id.item_title) as ThemeTextView).setText(R.string.setting_dark_title)
            (darkMode.findViewById<View>(R.id.item_content) as ThemeTextView).setText(R.string.setting_dark_content)
            (darkMode.findViewById<View>(R.id.switch_button) as ThemeSwitch).setOnClickListener(switchClickListener)
            (darkMode.findViewById<View>(R.id.switch_button) as ThemeSwitch).isChecked =
                ThemeManager.getInstance().isNightMode
            // vip_tip is shown exactly when vip is true.
            if (vip) {
                darkMode.findViewById<View>(R.id.vip_tip).visibility = View.VISIBLE
            } else {
                darkMode.findViewById<View>(R.id.vip_tip).visibility = View.GONE
            }
            (rootView as ViewGroup).addView(darkMode)
        } else {
            val darkMode = DensityUtil.inflate(rootView.context, R.layout.setting_item_go)
            (darkMode.findViewById<View>(R.id.icon) as ThemeIcon).setImageResId(R.drawable.setting_item_dark)
            (darkMode.findViewById<View>(R.id.item_title) as ThemeTextView).setText(R.string.setting_dark_title)
            (darkMode.findViewById<View>(R.id.item_content) as ThemeTextView).setText(R.string.setting_dark_content)
            darkMode.setOnClickListener(goClickListener)
            if (vip) {
                darkMode.findViewById<View>(R.id.vip_tip).visibility = View.VISIBLE
            } else {
                darkMode.findViewById<View>(R.id.vip_tip).visibility = View.GONE
            }
            (rootView as ViewGroup).addView(darkMode)
        }
    }
}
