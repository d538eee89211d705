/*
 * Configuration screen for the today widget: day, month and year radios share one
 * RadioCheckManager, the stored choice is checked on open, and each radio gets a
 * WidgetTodayRadioListener that saves a new choice at once. Confirming sets key_widget_today,
 * redraws through WidgetManager and returns the widget id with RESULT_OK.
 */
package com.caldazo.pig.ui.widget

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.view.View
import com.caldazo.pig.R
import com.caldazo.walkr.base.SwipeActivity
import com.caldazo.walkr.theme.ThemeRectRelativeLayout
import com.caldazo.walkr.ui.PrefsStore
import com.caldazo.walkr.view.RadioCheckManager
import com.caldazo.walkr.view.RadioView
import java.util.HashMap

class WidgetTodayActivity : SwipeActivity() {

    override fun getLayoutId(): Int = R.layout.activity_widget_today

    override fun initViews() {
        // The widget is only placed once the user confirms the configuration
        setResult(Activity.RESULT_CANCELED)

        val timeRadioCheckManager = RadioCheckManager()
        timeRadioCheckManager.addRadio(getCachedView(R.id.day_check) as RadioView)
        timeRadioCheckManager.addRadio(getCachedView(R.id.month_check) as RadioView)
        timeRadioCheckManager.addRadio(getCachedView(R.id.year_check) as RadioView)

        // Defaults to month (1) before any choice is saved; any other stored value leaves all
        // three radios unchecked.
        when(PrefsStore.getInt("key_widget_config_today_time", 1)) {
            0 -> timeRadioCheckManager.check(getCachedView(R.id.day_check) as RadioView)
            1 -> timeRadioCheckManager.check(getCachedView(R.id.month_check) as RadioView)
            2 -> timeRadioCheckManager.check(getCachedView(R.id.year_check) as RadioView)
        }
        (getCachedView(R.id.day_check) as RadioView).setOnClickListener(WidgetTodayRadioListener(0, this, timeRadioCheckManager))
        (getCachedView(R.id.month_check) as RadioView).setOnClickListener(WidgetTodayRadioListener(1, this, timeRadioCheckManager))
        (getCachedView(R.id.year_check) as RadioView).setOnClickListener(WidgetTodayRadioListener(2, this, timeRadioCheckManager))

        (getCachedView(R.id.confirm_button) as ThemeRectRelativeLayout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                PrefsStore.commitBoolean("key_widget_today", true)
                WidgetManager.updateTodayWidget(this@WidgetTodayActivity)

                // If the launching intent carries no extras, only the canceled result from
                // initViews stands, though the screen still closes.
                intent.extras?.run {
                    // A missing widget id is returned as 0.
                    val widgetId = getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, 0)
                    val result = Intent()
                    result.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
                    setResult(Activity.RESULT_OK, result)
                }
                finish()
            }
        })
    }

    private val viewCache = HashMap<Int, View>()
    /**
     * Caches each view on first lookup; the !! throws when the id is absent from
     * activity_widget_today.
     */
    fun getCachedView(resId: Int): View {
        var view: View? = viewCache[resId]
        if (view == null) {
            view = findViewById(resId)
            viewCache[resId] = view!!
        }
        return view
    }
}
