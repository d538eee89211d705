/*
 * Shows a year picker panel: it inflates layout_calendar_year, labels twelve cells with
 * consecutive years and lets the user step the range, tap a year, then confirm or cancel through a
 * CalendarView.OnDateSelectListener. Two dates drive it: displayDate fixes which years are shown
 * and selectedDate holds the pick. refresh() rewrites labels, the header and click handlers after
 * any change to displayDate. updateColors() first resets every cell's colour and marks the current
 * year, so the selection highlight must be applied after it. View lookups go through
 * findCachedView, which keeps found views in viewCache.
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
import java.util.Date

@SuppressLint("SetTextI18n")
class CalendarYearView : RelativeLayout {
    /**
     * Stays null until setListener is called; until then confirm and cancel taps do nothing.
     */
    private var listener: CalendarView.OnDateSelectListener? = null
    private val yearTextViews = ArrayList<ThemeTextView>()
    private val yearLayouts = ArrayList<ThemeRectRelativeLayout>()
    /**
     * Starts as now and is changed in place by year taps. onConfirm hands this same instance to
     * the listener.
     */
    private var selectedDate = Date()
    private var displayDate = Date()
    private val viewCache = mutableMapOf<Int, View>()

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.layout_calendar_year, this, true)
        // Both lists must keep year_1..year_12 in the same order, because refresh and
        // onYearItemClick use one index i for the text view and the cell. A missing id makes the
        // cast throw.
        yearTextViews.add(findCachedView(R.id.year_1_text) as ThemeTextView)
        yearTextViews.add(findCachedView(R.id.year_2_text) as ThemeTextView)
        yearTextViews.add(findCachedView(R.id.year_3_text) as ThemeTextView)
        yearTextViews.add(findCachedView(R.id.year_4_text) as ThemeTextView)
        yearTextViews.add(findCachedView(R.id.year_5_text) as ThemeTextView)
        yearTextViews.add(findCachedView(R.id.year_6_text) as ThemeTextView)
        yearTextViews.add(findCachedView(R.id.year_7_text) as ThemeTextView)
        yearTextViews.add(findCachedView(R.id.year_8_text) as ThemeTextView)
        yearTextViews.add(findCachedView(R.id.year_9_text) as ThemeTextView)
        yearTextViews.add(findCachedView(R.id.year_10_text) as ThemeTextView)
        yearTextViews.add(findCachedView(R.id.year_11_text) as ThemeTextView)
        yearTextViews.add(findCachedView(R.id.year_12_text) as ThemeTextView)

        yearLayouts.add(findCachedView(R.id.year_1) as ThemeRectRelativeLayout)
        yearLayouts.add(findCachedView(R.id.year_2) as ThemeRectRelativeLayout)
        yearLayouts.add(findCachedView(R.id.year_3) as ThemeRectRelativeLayout)
        yearLayouts.add(findCachedView(R.id.year_4) as ThemeRectRelativeLayout)
        yearLayouts.add(findCachedView(R.id.year_5) as ThemeRectRelativeLayout)
        yearLayouts.add(findCachedView(R.id.year_6) as ThemeRectRelativeLayout)
        yearLayouts.add(findCachedView(R.id.year_7) as ThemeRectRelativeLayout)
        yearLayouts.add(findCachedView(R.id.year_8) as ThemeRectRelativeLayout)
        yearLayouts.add(findCachedView(R.id.year_9) as ThemeRectRelativeLayout)
        yearLayouts.add(findCachedView(R.id.year_10) as ThemeRectRelativeLayout)
        yearLayouts.add(findCachedView(R.id.year_11) as ThemeRectRelativeLayout)
        yearLayouts.add(findCachedView(R.id.year_12) as ThemeRectRelativeLayout)

        (findCachedView(R.id.year_left) as ThemeRectRelativeLayout).setOnClickListener(::onPrevYear)
        (findCachedView(R.id.year_right) as ThemeRectRelativeLayout).setOnClickListener(::onNextYear)
        (findCachedView(R.id.button_confirm) as ThemeRectRelativeLayout).setOnClickListener(::onConfirm)
        (findCachedView(R.id.button_cancel) as ThemeRectRelativeLayout).setOnClickListener(::onCancel)

        // Fills the cells for the current date before any setTime call.
        refresh()
    }

    private fun onCancel(view: View) {
        if (listener != null) listener!!.onCancel()
    }

    private fun onConfirm(view: View) {
        if (listener != null) listener!!.onConfirm(selectedDate)
    }

    private fun onPrevYear(view: View) {
        // Moves the window by one year, since 12 months is one year, even though twelve years are
        // visible at once.
        displayDate = DateUtils.addMonths(displayDate, -12)
        refresh()
    }

    private fun onNextYear(view: View) {
        displayDate = DateUtils.addMonths(displayDate, 12)
        refresh()
    }

    private fun updateColors() {
        // The first cell is the year six months before displayDate. For example, if that falls in
        // 2023, the cells run from 2023 to 2034.
        val startTime = DateUtils.addMonths(displayDate, -6)
        val startYear = DateUtils.getYear(startTime)
        val currYear = DateUtils.getYear(Date())
        // All text views get mode 5 and all cells mode 1, which also clears any earlier selection
        // colours. Only the cell whose year equals the current clock year then gets mode 8.
        for (tv in yearTextViews) {
            tv.setColorMode(5)
        }
        for ((i, y) in yearLayouts.withIndex()) {
            y.setColorMode(1)
            if (startYear + i == currYear) {
                y.setColorMode(8)
            }
        }
    }

    private fun refresh() {
        updateColors()

        val startTime = DateUtils.addMonths(displayDate, -6)
        // The header spans from six months before displayDate to five months after it. It does not
        // span the first to the last year cell.
        val endTime = DateUtils.addMonths(displayDate, 5)
        (findCachedView(R.id.year) as ThemeTextView).setText(DateUtils.formatDate(startTime) + " - " + DateUtils.formatDate(endTime))

        val selectedYear = DateUtils.getYear(selectedDate)
        val startYear = DateUtils.getYear(startTime)
        for (i in 0 until 12) {
            yearTextViews[i].text = (startYear + i).toString()
            // The handler is rebound on every refresh so that its captured startYear matches the
            // labels currently shown.
            yearLayouts[i].setOnClickListener { view -> onYearItemClick(startYear, i, view) }
            // This runs after updateColors so the selection colours win. If the selected year is
            // outside the twelve cells, no cell is marked.
            if (startYear + i == selectedYear) {
                yearTextViews[i].setColorMode(0)
                yearLayouts[i].setColorMode(2)
            }
        }
    }

    private fun onYearItemClick(startYear: Int, i: Int, view: View) {
        // Date.year counts from 1900. For example, startYear 2019 and i 3 give 2022, which is
        // stored as 122. Month and day of selectedDate are kept.
        selectedDate.year = startYear + i - 1900
        updateColors()
        yearTextViews[i].setColorMode(0)
        yearLayouts[i].setColorMode(2)
    }

    fun setListener(listener: CalendarView.OnDateSelectListener) {
        this.listener = listener
    }

    /**
     * Both dates are copies, so later year taps never alter the caller's Date.
     */
    fun setTime(time: Date) {
        selectedDate = Date(time.time)
        displayDate = Date(time.time)
        refresh()
    }

    /**
     * Only hits are cached. An id that is not found returns null and is looked up again on the
     * next call.
     */
    fun findCachedView(viewId: Int): View? {
        var view = viewCache[viewId]
        if (view == null) {
            view = this.findViewById(viewId)
            if (view != null) viewCache[viewId] = view
        }
        return view
    }
}
