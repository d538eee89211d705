/*
 * Click handler for one option on the pie widget setup screen: the index picks which radio to
 * check through the shared RadioCheckManager and which value to save right away, so a choice
 * persists even if setup is never confirmed.
 */
package com.caldazo.pig.ui.widget

import android.view.View
import com.caldazo.pig.R
import com.caldazo.walkr.ui.PrefsStore
import com.caldazo.walkr.view.RadioCheckManager
import com.caldazo.walkr.view.RadioView

class WidgetPieRadioListener(
        private val index: Int,
        private val activity: WidgetPieActivity,
        private val manager: RadioCheckManager
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Indices 0 to 2 write 0 to 2 under key_widget_config_pie_time; 3 writes expense as 0 and
        // 4 writes income as 1 under key_widget_config_pie_type; any other index throws on click.
        when(index) {
            0 -> {
                manager.check(activity.getCachedView(R.id.day_check) as RadioView)
                PrefsStore.commitInt("key_widget_config_pie_time", 0)
            }
            1 -> {
                manager.check(activity.getCachedView(R.id.month_check) as RadioView)
                PrefsStore.commitInt("key_widget_config_pie_time", 1)
            }
            2 -> {
                manager.check(activity.getCachedView(R.id.year_check) as RadioView)
                PrefsStore.commitInt("key_widget_config_pie_time", 2)
            }
            3 -> {
                manager.check(activity.getCachedView(R.id.expense_check) as RadioView)
                PrefsStore.commitInt("key_widget_config_pie_type", 0)
            }
            4 -> {
                manager.check(activity.getCachedView(R.id.income_check) as RadioView)
                PrefsStore.commitInt("key_widget_config_pie_type", 1)
            }
            else -> throw NullPointerException()
        }
    }
}
