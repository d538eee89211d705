/*
 * Handles a click on one time option of the today widget setup: it checks the matching radio
 * through the shared manager and at once saves its index, 0 for day, 1 for month, 2 for year,
 * under key_widget_config_today_time.
 */
package com.caldazo.pig.ui.widget

import android.view.View
import com.caldazo.pig.R
import com.caldazo.walkr.ui.PrefsStore
import com.caldazo.walkr.view.RadioCheckManager
import com.caldazo.walkr.view.RadioView

class WidgetTodayRadioListener(
        private val index: Int,
        private val activity: WidgetTodayActivity,
        private val manager: RadioCheckManager
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Any index other than 0 to 2 throws when clicked.
        when(index) {
            0 -> {
                manager.check(activity.getCachedView(R.id.day_check) as RadioView)
                PrefsStore.commitInt("key_widget_config_today_time", 0)
            }
            1 -> {
                manager.check(activity.getCachedView(R.id.month_check) as RadioView)
                PrefsStore.commitInt("key_widget_config_today_time", 1)
            }
            2 -> {
                manager.check(activity.getCachedView(R.id.year_check) as RadioView)
                PrefsStore.commitInt("key_widget_config_today_time", 2)
            }
            else -> throw NullPointerException()
        }
    }
}
