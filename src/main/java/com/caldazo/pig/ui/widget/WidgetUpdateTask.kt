/*
 * A Runnable posted by WidgetManager.scheduleUpdate that redraws all five widgets in turn; each
 * one skips itself unless enabled.
 */
package com.caldazo.pig.ui.widget

import android.content.Context

internal class WidgetUpdateTask(val context: Context) : Runnable {
    override fun run() {
        WidgetManager.updateFastWidget(context)
        WidgetManager.updateTodayWidget(context)
        WidgetManager.updateRecordWidget(context)
        WidgetManager.updateBudgetWidget(context)
        WidgetManager.updatePieWidget(context)
    }
}
