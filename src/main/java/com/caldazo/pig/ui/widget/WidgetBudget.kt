/*
 * Tracks in the key_widget_budget flag whether a budget widget is placed: onEnabled runs for the
 * first instance, onDisabled after the last is removed, and onUpdate sets the flag again before
 * WidgetManager redraws without the given ids.
 */
package com.caldazo.pig.ui.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import com.caldazo.walkr.ui.PrefsStore

class WidgetBudget : AppWidgetProvider() {
    override fun onDisabled(context: Context) {
        PrefsStore.commitBoolean("key_widget_budget", false)
    }

    override fun onEnabled(context: Context) {
        PrefsStore.commitBoolean("key_widget_budget", true)
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        PrefsStore.commitBoolean("key_widget_budget", true)
        WidgetManager.updateBudgetWidget(context)
    }
}
