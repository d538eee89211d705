/*
 * Keeps key_widget_fast true while a fast widget is placed, from onEnabled for the first instance
 * until onDisabled after the last; onUpdate sets it again and redraws through WidgetManager,
 * ignoring both its nullable arguments.
 */
package com.caldazo.pig.ui.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import com.caldazo.walkr.ui.PrefsStore

class WidgetFast : AppWidgetProvider() {
    override fun onDisabled(context: Context) {
        PrefsStore.commitBoolean("key_widget_fast", false)
    }

    override fun onEnabled(context: Context) {
        PrefsStore.commitBoolean("key_widget_fast", true)
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager?, appWidgetIds: IntArray?) {
        PrefsStore.commitBoolean("key_widget_fast", true)
        WidgetManager.updateFastWidget(context)
    }
}
