/*
 * Lets the user pick a month and year and reports the choice to a
 * CalendarView.OnDateSelectListener. The selected value lives in date, which starts as the current
 * time. Year arrows replace it, month taps change it in place, and setTime copies a caller's value
 * into it. Every change ends in a repaint of the 12-cell grid: colors are reset, the current real
 * month is marked, then the selected month is marked. Confirm and cancel are passed to the
 * listener if one is set.
 */
package com.caldazo.walkr.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.caldazo.walkr.R
import com.caldazo.walkr.theme.ThemeRectRelativeLayout
import com.caldazo.walkr.theme.ThemeTextView
import com.caldazo.walkr.ui.DateUtils
import java.util.Calendar
import java.util.Date

@SuppressLint("SetTextI18n")
class CalendarMonthView : RelativeLayout {
    private val viewCache: MutableMap<Int, View?> = mutableMapOf()
    private val monthTexts: MutableList<ThemeTextView> = mutableListOf()
    private val monthLayouts: MutableList<ThemeRectRelativeLayout> = mutableListOf()
    private var listener: CalendarView.OnDateSelectListener? = null
    private var date: Date = Date()
    
    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, set: AttributeSet?) : this(context, set, 0)
    /**
     * The twelve ids are added in order, so list index 0 is the first month cell and index 11 the
     * last; refreshView and onMonthClick rely on that order.
     */
    constructor(context: Context, set: AttributeSet?, defStyle: Int) : super(context, set, defStyle) {
        LayoutInflater.from(context).inflate(R.layout.layout_calendar_month, this, true)
        monthTexts.add(getCachedView(R.id.month_1_text) as ThemeTextView)
        monthTexts.add(getCachedView(R.id.month_2_text) as ThemeTextView)
        monthTexts.add(getCachedView(R.id.month_3_text) as ThemeTextView)
        monthTexts.add(getCachedView(R.id.month_4_text) as ThemeTextView)
        monthTexts.add(getCachedView(R.id.month_5_text) as ThemeTextView)
        monthTexts.add(getCachedView(R.id.month_6_text) as ThemeTextView)
        monthTexts.add(getCachedView(R.id.month_7_text) as ThemeTextView)
        monthTexts.add(getCachedView(R.id.month_8_text) as ThemeTextView)
        monthTexts.add(getCachedView(R.id.month_9_text) as ThemeTextView)
        monthTexts.add(getCachedView(R.id.month_10_text) as ThemeTextView)
        monthTexts.add(getCachedView(R.id.month_11_text) as ThemeTextView)
        monthTexts.add(getCachedView(R.id.month_12_text) as ThemeTextView)
        monthLayouts.add(getCachedView(R.id.month_1) as ThemeRectRelativeLayout)
        monthLayouts.add(getCachedView(R.id.month_2) as ThemeRectRelativeLayout)
        monthLayouts.add(getCachedView(R.id.month_3) as ThemeRectRelativeLayout)
        monthLayouts.add(getCachedView(R.id.month_4) as ThemeRectRelativeLayout)
        monthLayouts.add(getCachedView(R.id.month_5) as ThemeRectRelativeLayout)
        monthLayouts.add(getCachedView(R.id.month_6) as ThemeRectRelativeLayout)
        monthLayouts.add(getCachedView(R.id.month_7) as ThemeRectRelativeLayout)
        monthLayouts.add(getCachedView(R.id.month_8) as ThemeRectRelativeLayout)
        monthLayouts.add(getCachedView(R.id.month_9) as ThemeRectRelativeLayout)
        monthLayouts.add(getCachedView(R.id.month_10) as ThemeRectRelativeLayout)
        monthLayouts.add(getCachedView(R.id.month_11) as ThemeRectRelativeLayout)
        monthLayouts.add(getCachedView(R.id.month_12) as ThemeRectRelativeLayout)
        (getCachedView(R.id.year_left) as ThemeRectRelativeLayout).setOnClickListener(this@CalendarMonthView::onPrevYearClick)
        (getCachedView(R.id.year_right) as ThemeRectRelativeLayout).setOnClickListener(this@CalendarMonthView::onNextYearClick)
        (getCachedView(R.id.button_confirm) as ThemeRectRelativeLayout).setOnClickListener(this@CalendarMonthView::onConfirmClick)
        (getCachedView(R.id.button_cancel) as ThemeRectRelativeLayout).setOnClickListener(this@CalendarMonthView::onCancelClick)
        // date was already set to now by its initializer, so the grid first shows the current
        // month.
        refreshView()
    }
    
    private fun onPrevYearClick(view: View?) {
        date = date.run { DateUtils.addYears(this, -1) }
        refreshView()
    }

    private fun onNextYearClick(view: View?) {
        date = date.run { DateUtils.addYears(this, 1) }
        refreshView()
    }

    private fun onCancelClick(view: View?) {
        listener?.onCancel()
    }

    private fun onConfirmClick(view: View?) {
        // The listener receives this view's own Date instance rather than a copy, and later month
        // taps change that instance in place.
        listener?.onConfirm(date)
    }

    /**
     * month is a 0 to 11 index, matching Calendar.MONTH and the list order.
     */
    private fun onMonthClick(month: Int, view: View?) {
        val cal = Calendar.getInstance().apply { time = date }
        val day = cal[Calendar.DAY_OF_MONTH]
        // Moving to day 1 first stops the month change from rolling over. From 31 January, setting
        // February directly would land in early March; here day 1 of February is set, then clamped
        // to min(31, 28) = 28 in a non-leap year.
        cal.set(Calendar.DAY_OF_MONTH, 1)
        cal.set(Calendar.MONTH, month)
        cal.set(Calendar.DAY_OF_MONTH, minOf(day, cal.getActualMaximum(Calendar.DAY_OF_MONTH)))
        date.time = cal.timeInMillis
        updateMonthHighlights()
        // Applied after the reset, so the tapped month overrides both the default colors and the
        // current-month marking.
        monthTexts[month].setColorMode(0)
        monthLayouts[month].setColorMode(2)
    }
    
    /**
     * Paints every cell as unselected (text 5, background 1). Only when the shown year is the real
     * current year does it mark today's month background with mode 8.
     */
    private fun updateMonthHighlights() {
        val now = Date()
        val time = date
        val nowCalendar = Calendar.getInstance().apply { this.time = now }
        val timeCalendar = Calendar.getInstance().apply { this.time = time }
        if (nowCalendar[Calendar.YEAR] == timeCalendar[Calendar.YEAR]) {
            val currentMonth = DateUtils.getMonth(Date())
            monthTexts.forEach { it.setColorMode(5) }
            monthLayouts.forEach { it.setColorMode(1) }
            monthLayouts[currentMonth].setColorMode(8)
        } else {
            monthTexts.forEach { it.setColorMode(5) }
            monthLayouts.forEach { it.setColorMode(1) }
        }
    }
    
    private fun refreshView() {
        updateMonthHighlights()
        (getCachedView(R.id.year) as ThemeTextView).setText(DateUtils.formatYearMonth(date))
        // The month from DateUtils.getMonth is compared directly with the indexes 0..11, so it is
        // used here as a zero-based index.
        DateUtils.getMonth(date).run {
            for (i in 0..11) {
                // Click listeners are reattached on every refresh, replacing the previous ones
                // rather than adding to them.
                monthLayouts[i].setOnClickListener { view -> onMonthClick(i, view) }
                if (i == this) {
                    monthTexts[i].setColorMode(0)
                    monthLayouts[i].setColorMode(2)
                }
            }
        }
    }
    
    fun setListener(listener: CalendarView.OnDateSelectListener) {
        this.listener = listener
    }

    fun setTime(time: Date) {
        // Copies the value so in-place month edits never change the caller's Date.
        date = Date(time.time)
        refreshView()
    }
    
    private fun getCachedView(id: Int) = viewCache[id] ?: findViewById<View>(id)?.also { viewCache[id] = it }
}
