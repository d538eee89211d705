/*
 * Holds key_widget_record true from the first placed record widget until the last is removed;
 * every onUpdate sets it again and redraws through WidgetManager.updateRecordWidget without using
 * the widget ids.
 */
package com.caldazo.pig.ui.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import com.caldazo.walkr.ui.PrefsStore

class WidgetRecord : AppWidgetProvider() {
    override fun onDisabled(context: Context) {
        PrefsStore.commitBoolean("key_widget_record", false)
    }

    override fun onEnabled(context: Context) {
        PrefsStore.commitBoolean("key_widget_record", true)
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        PrefsStore.commitBoolean("key_widget_record", true)
        WidgetManager.updateRecordWidget(context)
    }
}
