/*
 * A date-and-time picker view that inflates a month grid of 42 day cells with year and month
 * arrows and hour and minute wheels, all of which edit one shared Date, currentDate. The arrows
 * assign a shifted date and call refreshCalendar, which rewrites the header, the time label, every
 * day number, the cell click handlers and their colours. Day clicks and wheel selections change
 * currentDate in place. setTime copies a caller's date in before any of this, and the confirm
 * button passes currentDate out to the listener.
 */
package com.caldazo.walkr.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.caldazo.walkr.R
import com.caldazo.walkr.picker.PickerDataSource
import com.caldazo.walkr.theme.ThemeRectRelativeLayout
import com.caldazo.walkr.theme.ThemeTextView
import com.caldazo.walkr.ui.DateUtils
import com.caldazo.walkr.util.DensityUtil
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

@SuppressLint("SetTextI18n")
class CalendarView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) :
  RelativeLayout(context, attrs, defStyleAttr) {

  /**
   * Seven weekday header cells in Sunday-to-Saturday order, so refreshCalendar can index them with
   * Calendar.DAY_OF_WEEK minus one.
   */
  private val weekViews = ArrayList<ThemeTextView>()
  /**
   * The 42 day labels, six rows of seven, filled row by row; index i here must be the label inside
   * dayViews[i], so both lists need the same order and length.
   */
  private val dayTextViews = ArrayList<ThemeTextView>()
  private val dayViews = ArrayList<ThemeRectRelativeLayout>()
  /**
   * The one date being edited. It starts at construction time, and the wheels, arrows, day cells
   * and setTime all change or replace it.
   */
  private var currentDate = Date()
  /**
   * Filled with 0..23 in init (and minuteList with 0..59), so a wheel position equals the value it
   * selects.
   */
  private val hourList = ArrayList<Int>()
  private val minuteList = ArrayList<Int>()
  private var listener: OnDateSelectListener? = null

  init {
    LayoutInflater.from(context).inflate(R.layout.layout_calendar_view, this, true)

    for (i in 0..23) {
      hourList.add(i)
    }
    for (i in 0..59) {
      minuteList.add(i)
    }
    // Both wheels start at the present hour and minute; the hour comes from DateUtils, the minute
    // straight from a Calendar.
    val currentHour = DateUtils.getHour(currentDate)
    val calendar = Calendar.getInstance()
    calendar.time = currentDate
    val currentMinute = calendar.get(Calendar.MINUTE)
    // Each hour selection writes the value into currentDate through the Date setter and re-renders
    // the time label, without redrawing the day grid.
    findViewById<NumberPickerView>(R.id.hour_picker)!!.bindPicker(
      NumberPickerAdapter(hourList, currentHour) {
        currentDate.hours = hourList[it]
        findViewById<ThemeTextView>(R.id.time_text)!!.text = DateUtils.formatTime(currentDate)
      },
      1, resources.getDimensionPixelSize(R.dimen.icon_background)
    )
    findViewById<NumberPickerView>(R.id.minute_picker)!!.bindPicker(
      NumberPickerAdapter(minuteList, currentMinute) {
        currentDate.minutes = minuteList[it]
        findViewById<ThemeTextView>(R.id.time_text)!!.text = DateUtils.formatTime(currentDate)
      },
      1, resources.getDimensionPixelSize(R.dimen.icon_background)
    )
    // The wheels are scrolled to their starting values only after both adapters are bound.
    findViewById<NumberPickerView>(R.id.hour_picker)!!.scrollToItem(currentHour)
    findViewById<NumberPickerView>(R.id.minute_picker)!!.scrollToItem(currentMinute)

    weekViews.add(findViewById<ThemeTextView>(R.id.week_sun)!!)
    weekViews.add(findViewById<ThemeTextView>(R.id.week_mon)!!)
    weekViews.add(findViewById<ThemeTextView>(R.id.week_tue)!!)
    weekViews.add(findViewById<ThemeTextView>(R.id.week_wed)!!)
    weekViews.add(findViewById<ThemeTextView>(R.id.week_thu)!!)
    weekViews.add(findViewById<ThemeTextView>(R.id.week_fri)!!)
    weekViews.add(findViewById<ThemeTextView>(R.id.week_sat)!!)

    // Label order here fixes the grid index used everywhere else: day_r_c lands at (r - 1) * 7 +
    // (c - 1).
    dayTextViews.add(findViewById<ThemeTextView>(R.id.day_1_1_text)!!)
    dayTextViews.add(findViewById<ThemeTextView>(R.id.day_1_2_text)!!)
    dayTextViews.add(findViewById<ThemeTextView>(R.id.day_1_3_text)!!)
    dayTextViews.add(findViewById<ThemeTextView>(R.id.day_1_4_text)!!)
    dayTextViews.add(findViewById<ThemeTextView>(R.id.day_1_5_text)!!)
    dayTextViews.add(findViewById<ThemeTextView>(R.id.day_1_6_text)!!)
    dayTextViews.add(findViewById<ThemeTextView>(R.id.day_1_7_text)!!)
    dayTextViews.add(findViewById<ThemeTextView>(R.id.day_2_1_text)!!)
    dayTextViews.add(findViewById<ThemeTextView>(R.id.day_2_2_text)!!)
    dayTextViews.add(findViewById<ThemeTextView>(R.id.day_2_3_text)!!)
    dayTextViews.add(findViewById<ThemeTextView>(R.id.day_2_4_text)!!)
    dayTextViews.add(findViewById<ThemeTextView>(R.id.day_2_5_text)!!)
    dayTextViews.add(findViewById<ThemeTextView>(R.id.day_2_6_text)!!)
    dayTextViews.add(findViewById<ThemeTextView>(R.id.day_2_7_text)!!)
    dayTextViews.add(findViewById<ThemeTextView>(R.id.day_3_1_text)!!)
    dayTextViews.add(findViewById<ThemeTextView>(R.id.day_3_2_text)!!)
    dayTextViews.add(findViewById<ThemeTextView>(R.id.day_3_3_text)!!)
    dayTextViews.add(findViewById<ThemeTextView>(R.id.day_3_4_text)!!)
    dayTextViews.add(findViewById<ThemeTextView>(R.id.day_3_5_text)!!)
    dayTextViews.add(findViewById<ThemeTextView>(R.id.day_3_6_text)!!)
    dayTextViews.add(findViewById<ThemeTextView>(R.id.day_3_7_text)!!)
    dayTextViews.add(findViewById<ThemeTextView>(R.id.day_4_1_text)!!)
    dayTextViews.add(findViewById<ThemeTextView>(R.id.day_4_2_text)!!)
    dayTextViews.add(findViewById<ThemeTextView>(R.id.day_4_3_text)!!)
    dayTextViews.add(findViewById<ThemeTextView>(R.id.day_4_4_text)!!)
    dayTextViews.add(findViewById<ThemeTextView>(R.id.day_4_5_text)!!)
    dayTextViews.add(findViewById<ThemeTextView>(R.id.day_4_6_text)!!)
    dayTextViews.add(findViewById<ThemeTextView>(R.id.day_4_7_text)!!)
    dayTextViews.add(findViewById<ThemeTextView>(R.id.day_5_1_text)!!)
    dayTextViews.add(findViewById<ThemeTextView>(R.id.day_5_2_text)!!)
    dayTextViews.add(findViewById<ThemeTextView>(R.id.day_5_3_text)!!)
    dayTextViews.add(findViewById<ThemeTextView>(R.id.day_5_4_text)!!)
    dayTextViews.add(findViewById<ThemeTextView>(R.id.day_5_5_text)!!)
    dayTextViews.add(findViewById<ThemeTextView>(R.id.day_5_6_text)!!)
    dayTextViews.add(findViewById<ThemeTextView>(R.id.day_5_7_text)!!)
    dayTextViews.add(findViewById<ThemeTextView>(R.id.day_6_1_text)!!)
    dayTextViews.add(findViewById<ThemeTextView>(R.id.day_6_2_text)!!)
    dayTextViews.add(findViewById<ThemeTextView>(R.id.day_6_3_text)!!)
    dayTextViews.add(findViewById<ThemeTextView>(R.id.day_6_4_text)!!)
    dayTextViews.add(findViewById<ThemeTextView>(R.id.day_6_5_text)!!)
    dayTextViews.add(findViewById<ThemeTextView>(R.id.day_6_6_text)!!)
    dayTextViews.add(findViewById<ThemeTextView>(R.id.day_6_7_text)!!)

    dayViews.add(findViewById<ThemeRectRelativeLayout>(R.id.day_1_1)!!)
    dayViews.add(findViewById<ThemeRectRelativeLayout>(R.id.day_1_2)!!)
    dayViews.add(findViewById<ThemeRectRelativeLayout>(R.id.day_1_3)!!)
    dayViews.add(findViewById<ThemeRectRelativeLayout>(R.id.day_1_4)!!)
    dayViews.add(findViewById<ThemeRectRelativeLayout>(R.id.day_1_5)!!)
    dayViews.add(findViewById<ThemeRectRelativeLayout>(R.id.day_1_6)!!)
    dayViews.add(findViewById<ThemeRectRelativeLayout>(R.id.day_1_7)!!)
    dayViews.add(findViewById<ThemeRectRelativeLayout>(R.id.day_2_1)!!)
    dayViews.add(findViewById<ThemeRectRelativeLayout>(R.id.day_2_2)!!)
    dayViews.add(findViewById<ThemeRectRelativeLayout>(R.id.day_2_3)!!)
    dayViews.add(findViewById<ThemeRectRelativeLayout>(R.id.day_2_4)!!)
    dayViews.add(findViewById<ThemeRectRelativeLayout>(R.id.day_2_5)!!)
    dayViews.add(findViewById<ThemeRectRelativeLayout>(R.id.day_2_6)!!)
    dayViews.add(findViewById<ThemeRectRelativeLayout>(R.id.day_2_7)!!)
    dayViews.add(findViewById<ThemeRectRelativeLayout>(R.id.day_3_1)!!)
    dayViews.add(findViewById<ThemeRectRelativeLayout>(R.id.day_3_2)!!)
    dayViews.add(findViewById<ThemeRectRelativeLayout>(R.id.day_3_3)!!)
    dayViews.add(findViewById<ThemeRectRelativeLayout>(R.id.day_3_4)!!)
    dayViews.add(findViewById<ThemeRectRelativeLayout>(R.id.day_3_5)!!)
    dayViews.add(findViewById<ThemeRectRelativeLayout>(R.id.day_3_6)!!)
    dayViews.add(findViewById<ThemeRectRelativeLayout>(R.id.day_3_7)!!)
    dayViews.add(findViewById<ThemeRectRelativeLayout>(R.id.day_4_1)!!)
    dayViews.add(findViewById<ThemeRectRelativeLayout>(R.id.day_4_2)!!)
    dayViews.add(findViewById<ThemeRectRelativeLayout>(R.id.day_4_3)!!)
    dayViews.add(findViewById<ThemeRectRelativeLayout>(R.id.day_4_4)!!)
    dayViews.add(findViewById<ThemeRectRelativeLayout>(R.id.day_4_5)!!)
    dayViews.add(findViewById<ThemeRectRelativeLayout>(R.id.day_4_6)!!)
    dayViews.add(findViewById<ThemeRectRelativeLayout>(R.id.day_4_7)!!)
    dayViews.add(findViewById<ThemeRectRelativeLayout>(R.id.day_5_1)!!)
    dayViews.add(findViewById<ThemeRectRelativeLayout>(R.id.day_5_2)!!)
    dayViews.add(findViewById<ThemeRectRelativeLayout>(R.id.day_5_3)!!)
    dayViews.add(findViewById<ThemeRectRelativeLayout>(R.id.day_5_4)!!)
    dayViews.add(findViewById<ThemeRectRelativeLayout>(R.id.day_5_5)!!)
    dayViews.add(findViewById<ThemeRectRelativeLayout>(R.id.day_5_6)!!)
    dayViews.add(findViewById<ThemeRectRelativeLayout>(R.id.day_5_7)!!)
    dayViews.add(findViewById<ThemeRectRelativeLayout>(R.id.day_6_1)!!)
    dayViews.add(findViewById<ThemeRectRelativeLayout>(R.id.day_6_2)!!)
    dayViews.add(findViewById<ThemeRectRelativeLayout>(R.id.day_6_3)!!)
    dayViews.add(findViewById<ThemeRectRelativeLayout>(R.id.day_6_4)!!)
    dayViews.add(findViewById<ThemeRectRelativeLayout>(R.id.day_6_5)!!)
    dayViews.add(findViewById<ThemeRectRelativeLayout>(R.id.day_6_6)!!)
    dayViews.add(findViewById<ThemeRectRelativeLayout>(R.id.day_6_7)!!)
    // Year and month arrows assign the result of DateUtils to currentDate and redraw the whole
    // grid, so highlights and click handlers follow the new month.
    findViewById<ThemeRectRelativeLayout>(R.id.year_left)!!.setOnClickListener {
      this.currentDate = DateUtils.addYears(this.currentDate, -1)
      refreshCalendar()
    }
    findViewById<ThemeRectRelativeLayout>(R.id.year_right)!!.setOnClickListener {
      this.currentDate = DateUtils.addYears(this.currentDate, 1)
      refreshCalendar()
    }
    findViewById<ThemeRectRelativeLayout>(R.id.month_left)!!.setOnClickListener {
      this.currentDate = DateUtils.addMonths(this.currentDate, -1)
      refreshCalendar()
    }
    findViewById<ThemeRectRelativeLayout>(R.id.month_right)!!.setOnClickListener {
      this.currentDate = DateUtils.addMonths(this.currentDate, 1)
      refreshCalendar()
    }
    // Confirm hands over currentDate itself, not a copy; both buttons do nothing until setListener
    // has been called.
    findViewById<ThemeRectRelativeLayout>(R.id.button_confirm)!!.setOnClickListener { listener?.onConfirm(this.currentDate) }
    findViewById<ThemeRectRelativeLayout>(R.id.button_cancel)!!.setOnClickListener { listener?.onCancel() }
    // Tapping the time row shows the time_background overlay, and tapping that overlay hides it
    // again.
    findViewById<ThemeRectRelativeLayout>(R.id.time_container)!!.setOnClickListener {
      findViewById<RelativeLayout>(R.id.time_background)!!.visibility = VISIBLE
    }
    findViewById<RelativeLayout>(R.id.time_background)!!.setOnClickListener {
      findViewById<RelativeLayout>(R.id.time_background)!!.visibility = GONE
    }

    // First render, so the grid and labels are filled before any interaction.
    refreshCalendar()
  }

  /**
   * Adapts a list of Ints to NumberPickerView: rows show the value through padTwoDigits in colour
   * mode 5, and the selected row turns mode 2 and reports its position to selectListener.
   */
  private class NumberPickerAdapter(
    private var data: List<Int>,
    initialPosition: Int,
    private val selectListener: OnNumberSelectListener
  ) : PickerDataSource, YearPickerSource {

    /**
     * Serves both PickerDataSource and YearPickerSource, so the picker can size itself from the
     * list length.
     */
    override fun getCount() = data.size

    /**
     * The callback receives a position, not a value; the lambdas in init look the value up in
     * their own list.
     */
    override fun onItemSelected(position: Int, root: View) {
      root.findViewById<ThemeTextView>(R.id.date)!!
        .setColorMode(2)
      selectListener.onSelect(position)
    }

    override fun createView(parent: ViewGroup): View {
      return DensityUtil.inflate(parent, R.layout.layout_calendar_number_picker)
    }

    override fun bindView(position: Int, root: View) {
      val date = root.findViewById<ThemeTextView>(R.id.date)!!
      date.text = DateUtils.padTwoDigits(data[position])
      date.setColorMode(5)
    }

    /**
     * Restores the unselected colour so a recycled or deselected row does not keep the highlight.
     */
    override fun unbindView(position: Int, root: View) {
      root.findViewById<ThemeTextView>(R.id.date)!!
        .setColorMode(5)
    }
  }

  /**
   * Returns all 42 cells to their default modes, 5 for labels and 1 for backgrounds. It runs
   * before any highlight is applied, so stale selections never survive a redraw or a new click.
   */
  private fun resetDayColors() {
    dayTextViews.forEach { it.setColorMode(5) }
    dayViews.forEach { it.setColorMode(1) }
  }

  /**
   * Rebuilds the visible month from currentDate: header and time text, default colours, today's
   * highlight when shown, numbered cells with click handlers, blank cells, and the sixth row's
   * visibility.
   */
  private fun refreshCalendar() {
    findViewById<ThemeTextView>(R.id.year_month)!!.text = DateUtils.formatYearMonth(this.currentDate)
    weekViews.forEach { it.setColorMode(6) }
    resetDayColors()
    findViewById<ThemeTextView>(R.id.time_text)!!.text = DateUtils.formatTime(currentDate)
    // An alias of currentDate, not a copy, so day clicks later in this method change the same
    // object.
    var selected = currentDate

    val today = Date()
    val youngest = Calendar.getInstance()
    youngest.time = today
    val calendar = Calendar.getInstance()
    calendar.time = selected
    // True only when the shown month and year are today's; only then are today's weekday and cell
    // highlighted.
    val isCurrentMonth = (youngest.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)) &&
            youngest.get(Calendar.MONTH) == calendar.get(Calendar.MONTH)
    val currentDay = DateUtils.getDayOfMonth(today)
    val year = DateUtils.getYear(selected)
    val month = DateUtils.getMonth(selected)
    val selectedDay = DateUtils.getDayOfMonth(selected)
    // DEFAULT_OFFSET is passed through unchanged. The Sunday-first grid column is then read from
    // the resulting date's DAY_OF_WEEK.
    val firstDayOfMonth = DateUtils.getFirstDayOfMonth(year, month, DEFAULT_OFFSET)
    val daysInMonth = DateUtils.getDaysInMonth(year, month)
    val firstDay = Calendar.getInstance()
    firstDay.time = firstDayOfMonth
    // Grid column of the month's first day (0 = Sunday)
    val firstDayOffset = firstDay.get(Calendar.DAY_OF_WEEK) - 1
    // Today's cell gets mode 8. For example, if the month starts on Wednesday (offset 3) and today
    // is the 10th, the cell is 3 + 10 - 1 = 12, the sixth cell of the second row.
    if (isCurrentMonth) {
      weekViews[youngest.get(Calendar.DAY_OF_WEEK) - 1]
        .setColorMode(2)
      dayViews[firstDayOffset + currentDay - 1].setColorMode(8)
    }
    // Cells before day 1 lose their text and click handler, so a handler from a previously shown
    // month cannot set a day here.
    for (index in 0 until firstDayOffset) {
      dayTextViews[index].text = ""
      dayViews[index].setOnClickListener(null)
    }
    // Numbering runs from offset to offset plus length; a 31-day month starting at offset 3 fills
    // cells 3..33 with 1..31.
    for (index in firstDayOffset until firstDayOffset + daysInMonth) {
      dayTextViews[index].text = (index - firstDayOffset + 1).toString()
      // Clicking sets the day of month in place, then repaints in order: reset all cells, today's
      // mark, then the clicked cell. The selection colour therefore wins over today's mark when
      // they coincide. index and firstDayOffset are captured per redraw.
      dayViews[index].setOnClickListener {
        currentDate.setDate(index - firstDayOffset + 1)
        resetDayColors()
        if (isCurrentMonth) {
          dayViews[firstDayOffset + currentDay - 1].setColorMode(8)
        }
        dayTextViews[index].setColorMode(0)
        dayViews[index].setColorMode(2)
      }
      // Marks the day already held in currentDate when the month is drawn, using the same colours
      // as a click.
      if (index - firstDayOffset + 1 == selectedDay) {
        dayTextViews[index].setColorMode(0)
        dayViews[index].setColorMode(2)
      }
    }
    // Cells after the last day are cleared the same way as the leading ones, up to all 42.
    for (index in firstDayOffset + daysInMonth until dayTextViews.size) {
      dayTextViews[index].text = ""
      dayViews[index].setOnClickListener(null)
    }

    // Hide/Show the last line with calendar
    if (firstDayOffset + daysInMonth > 35) {
      // The sixth row is needed only when the month spills past 35 cells: offset 5 plus 31 days
      // gives 36, so it shows, while offset 0 plus 28 days hides it.
      findViewById<LinearLayout>(R.id.line_6)!!.visibility = VISIBLE
    } else {
      findViewById<LinearLayout>(R.id.line_6)!!.visibility = GONE
    }
  }

  /**
   * Only one listener is kept; a later call replaces the earlier one.
   */
  fun setListener(listener: OnDateSelectListener) {
    this.listener = listener
  }

  /**
   * Copies the given date so later edits in this view do not change the caller's object, moves
   * both wheels to match, then redraws the grid.
   */
  fun setTime(time: Date) {
    this.currentDate = Date(time.time)
    findViewById<NumberPickerView>(R.id.hour_picker)!!.scrollToItem(DateUtils.getHour(currentDate))
    findViewById<NumberPickerView>(R.id.minute_picker)!!.scrollToItem(currentDate.minutes)
    refreshCalendar()
  }

  /**
   * A fun interface, so init can pass lambdas to NumberPickerAdapter.
   */
  private fun interface OnNumberSelectListener {
    fun onSelect(position: Int)
  }

  /**
   * A picker source that knows how many values it holds; NumberPickerView reads the count to build
   * its rows.
   */
  interface YearPickerSource {
    fun getCount(): Int
  }

  /**
   * Receives the result of the confirm and cancel buttons; onConfirm gets the same Date instance
   * the view keeps editing.
   */
  interface OnDateSelectListener {
    fun onCancel()
    fun onConfirm(time: Date)
  }

  companion object {
    /**
     * Passed as the last argument of DateUtils.getFirstDayOfMonth in refreshCalendar.
     */
    private const val DEFAULT_OFFSET = 0
  }
}
