/*
 * Configuration screen for the pie widget: day, month and year radios share one RadioCheckManager
 * and expense and income another, each starts on the choice saved in PrefsStore, and each radio
 * gets a WidgetPieRadioListener that saves a new choice at once. The confirm button marks the
 * widget as placed, redraws it and returns the widget id with RESULT_OK; leaving any other way
 * keeps the canceled result.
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

class WidgetPieActivity : SwipeActivity() {

    override fun getLayoutId(): Int = R.layout.activity_widget_pie

    override fun initViews() {
        // The widget is only placed once the user confirms the configuration
        setResult(Activity.RESULT_CANCELED)

        val timeRadioCheckManager = RadioCheckManager()
        timeRadioCheckManager.addRadio(getCachedView(R.id.day_check) as RadioView)
        timeRadioCheckManager.addRadio(getCachedView(R.id.month_check) as RadioView)
        timeRadioCheckManager.addRadio(getCachedView(R.id.year_check) as RadioView)
        val typeRadioCheckManager = RadioCheckManager()
        typeRadioCheckManager.addRadio(getCachedView(R.id.income_check) as RadioView)
        typeRadioCheckManager.addRadio(getCachedView(R.id.expense_check) as RadioView)

        // No stored value yet means month (1); a stored value other than 0, 1 or 2 leaves no time
        // radio checked.
        when(PrefsStore.getInt("key_widget_config_pie_time", 1)) {
            0 -> timeRadioCheckManager.check(getCachedView(R.id.day_check) as RadioView)
            1 -> timeRadioCheckManager.check(getCachedView(R.id.month_check) as RadioView)
            2 -> timeRadioCheckManager.check(getCachedView(R.id.year_check) as RadioView)
        }
        // Here 0 is expense and 1 is income, the reverse of the order the radios were added; the
        // listeners with indices 3 and 4 write this same mapping.
        when(PrefsStore.getInt("key_widget_config_pie_type", 0)) {
            0 -> typeRadioCheckManager.check(getCachedView(R.id.expense_check) as RadioView)
            1 -> typeRadioCheckManager.check(getCachedView(R.id.income_check) as RadioView)
        }
        (getCachedView(R.id.day_check) as RadioView).setOnClickListener(WidgetPieRadioListener(0, this, timeRadioCheckManager))
        (getCachedView(R.id.month_check) as RadioView).setOnClickListener(WidgetPieRadioListener(1, this, timeRadioCheckManager))
        (getCachedView(R.id.year_check) as RadioView).setOnClickListener(WidgetPieRadioListener(2, this, timeRadioCheckManager))
        (getCachedView(R.id.expense_check) as RadioView).setOnClickListener(WidgetPieRadioListener(3, this, typeRadioCheckManager))
        (getCachedView(R.id.income_check) as RadioView).setOnClickListener(WidgetPieRadioListener(4, this, typeRadioCheckManager))

        (getCachedView(R.id.confirm_button) as ThemeRectRelativeLayout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                PrefsStore.commitBoolean("key_widget_pie", true)
                WidgetManager.updatePieWidget(this@WidgetPieActivity)

                // Without extras no result is set beyond the canceled one from initViews, yet the
                // activity still finishes.
                intent.extras?.run {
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
     * Looks each view up once and keeps it; the !! throws if the id is not in this layout, so
     * every id passed here must exist in activity_widget_pie.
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
