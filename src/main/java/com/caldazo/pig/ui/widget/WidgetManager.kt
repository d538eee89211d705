/*
 * Renders each home-screen widget by reading cached totals and settings from PrefsStore,
 * pre-drawing text, rounded backgrounds, icons and views into bitmaps, and handing the finished
 * RemoteViews to ViewUtils.updateWidget with the matching widget class. Each update method returns
 * at once unless its PrefsStore enable flag is true, so disabled widgets cost nothing. The object
 * also listens for theme and night-mode changes. Those callbacks, like any other caller, go
 * through scheduleUpdate, which posts a single WidgetUpdateTask on the main-thread handler, so a
 * burst of changes collapses into one refresh of all five widgets.
 */
package com.caldazo.pig.ui.widget

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.widget.RemoteViews
import com.caldazo.pig.PigApp
import com.caldazo.pig.R
import com.caldazo.pig.backup3.MoneyFormatter
import com.caldazo.pig.ui.home.HomeActivity
import com.caldazo.pig.ui.record.RecordAddActivity
import com.caldazo.walkr.math.MathPieChartView
import com.caldazo.walkr.math.RankItem
import com.caldazo.walkr.math.ThemeColorPalette
import com.caldazo.walkr.theme.ThemeManager
import com.caldazo.walkr.ui.PrefsStore
import com.caldazo.walkr.ui.ThemeColorUtils
import com.caldazo.walkr.ui.ViewUtils
import com.caldazo.walkr.util.DensityUtil
import com.caldazo.walkr.view.CircleColorView
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat

object WidgetManager : ThemeManager.ThemeChangeListener {
    /**
     * Bound to the main looper, so the posted update task runs on the main thread. scheduleUpdate
     * clears this handler's whole queue, so anything else posted to it would be dropped.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Builds the income and expense summary card for the configured period and pushes it to
     * WidgetToday.
     */
    fun updateTodayWidget(context: Context) {
        // The flag defaults to false, so nothing is built or pushed until it has been stored as
        // true.
        if (!PrefsStore.getBoolean("key_widget_today", false)) {
            return
        }
        val remoteViews = RemoteViews(context.packageName, R.layout.widget_today)
        // The background is pre-rendered like the text below: a widget_middle_size square with
        // card_corner_large corners, filled with the theme card color.
        remoteViews.setImageViewBitmap(R.id.background, ViewUtils.createRoundedBitmap(context.resources.getDimension(R.dimen.widget_middle_size),
                context.resources.getDimension(R.dimen.widget_middle_size), context.resources.getDimension(R.dimen.card_corner_large), ThemeManager.getInstance().getCardColor()))
        // The period code defaults to 1. A value outside 0..2, say 3, keeps the month title set
        // just below and also falls into the month branch of period, so the title and the figures
        // still agree.
        val timeType = PrefsStore.getInt("key_widget_config_today_time", 1)
        var title = context.resources.getString(R.string.widget_today_title_month)
        when (timeType) {
            0 -> title = context.resources.getString(R.string.widget_today_title_day)
            1 -> title = context.resources.getString(R.string.widget_today_title_month)
            2 -> title = context.resources.getString(R.string.widget_today_title_year)
        }
        remoteViews.setImageViewBitmap(R.id.title, ViewUtils.createTextBitmap(context, title,
                context.resources.getDimensionPixelOffset(R.dimen.text_size_h1), ThemeColorUtils.getThemeColor(5))) //标题
        // The indicator strips are plain views, so their color is set through setInt on
        // setBackgroundColor rather than as a bitmap.
        remoteViews.setInt(R.id.indicator_expense, "setBackgroundColor", ThemeManager.getInstance().getExpenseColor())
        // The figures come from the totals of the same period as the title (RecordManager keys).
        val period = if (timeType == 0) "key_day" else if (timeType == 2) "key_yearly" else "key_month"
        // Reads the key <period>_expense, for example key_month_expense, and uses 0 when no total
        // has been stored for that period.
        remoteViews.setImageViewBitmap(R.id.expense, ViewUtils.createTextBitmap(context, MoneyFormatter.formatMoney(PrefsStore.getLong("${period}_expense", 0).toBigDecimal()),
                context.resources.getDimensionPixelOffset(R.dimen.text_size_h1), ThemeColorUtils.getThemeColor(2))) //支出
        remoteViews.setImageViewBitmap(R.id.expense_icon, ViewUtils.createThemeIconBitmap(context, R.drawable.icon_expense, 5,
                context.resources.getDimensionPixelOffset(R.dimen.icon_small), context.resources.getDimensionPixelOffset(R.dimen.icon_small)))
        remoteViews.setInt(R.id.indicator_income, "setBackgroundColor", ThemeManager.getInstance().getBalanceColor())
        remoteViews.setImageViewBitmap(R.id.income, ViewUtils.createTextBitmap(context, MoneyFormatter.formatMoney(PrefsStore.getLong("${period}_income", 0).toBigDecimal()),
                context.resources.getDimensionPixelOffset(R.dimen.text_size_large), ThemeColorUtils.getThemeColor(5))) //收入
        remoteViews.setImageViewBitmap(R.id.income_icon, ViewUtils.createThemeIconBitmap(context, R.drawable.icon_income, 5,
                context.resources.getDimensionPixelOffset(R.dimen.icon_small), context.resources.getDimensionPixelOffset(R.dimen.icon_small)))
        // The balance is income minus expense on the raw stored longs, worked out before
        // formatting: income 5000 and expense 1200 give 3800, and a larger expense gives a
        // negative value.
        remoteViews.setImageViewBitmap(R.id.balance, ViewUtils.createTextBitmap(context,
                MoneyFormatter.formatMoney((PrefsStore.getLong("${period}_income", 0) -
                        PrefsStore.getLong("${period}_expense", 0)).toBigDecimal()),
                context.resources.getDimensionPixelOffset(R.dimen.text_size_large), ThemeColorUtils.getThemeColor(5))) //收支差
        remoteViews.setOnClickPendingIntent(R.id.background, PendingIntent.getActivity(context, 0, Intent(context, HomeActivity::class.java), 0))
        ViewUtils.updateWidget(context, remoteViews, WidgetToday::class.java)
    }

    /**
     * Builds the quick-add card: a background drawn offscreen by a WidgetCircleBg view, with a tap
     * that opens RecordAddActivity.
     */
    fun updateFastWidget(context: Context) {
        if (!PrefsStore.getBoolean("key_widget_fast", false)) {
            return
        }
        val remoteViews = RemoteViews(context.packageName, R.layout.widget_fast)
        val size = context.resources.getDimensionPixelSize(R.dimen.icon_app_normal)
        // A new ARGB_8888 bitmap starts fully transparent, so pixels the view does not paint stay
        // see-through.
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val view = WidgetCircleBg(context)
        // The view is never attached to a window, so measure and layout are called by hand before
        // draw to give it size×size bounds to paint into.
        view.measure(size, size)
        view.layout(0, 0, size, size)
        // The color mode is set before draw so the bitmap reflects it; the view is discarded once
        // it has been drawn.
        view.setColorMode(2)
        view.draw(canvas)
        remoteViews.setImageViewBitmap(R.id.background, bitmap)
        remoteViews.setOnClickPendingIntent(R.id.background, PendingIntent.getActivity(context, 0, Intent(context, RecordAddActivity::class.java), 0))
        ViewUtils.updateWidget(context, remoteViews, WidgetFast::class.java)
    }

    /**
     * Builds the last-record card from values cached under the key_last_record_* keys and pushes
     * it to WidgetRecord; a tap opens RecordAddActivity.
     */
    fun updateRecordWidget(context: Context) {
        if (!PrefsStore.getBoolean("key_widget_record", false)) {
            return
        }
        val remoteViews = RemoteViews(context.packageName, R.layout.widget_record)
        remoteViews.setImageViewBitmap(R.id.background, ViewUtils.createRoundedBitmap(context.resources.getDimension(R.dimen.widget_middle_size),
                context.resources.getDimension(R.dimen.widget_middle_size), context.resources.getDimension(R.dimen.card_corner_large), ThemeManager.getInstance().getCardColor()))
        remoteViews.setImageViewBitmap(R.id.title, ViewUtils.createTextBitmap(context, context.resources.getString(R.string.widget_record_title),
                context.resources.getDimensionPixelOffset(R.dimen.text_size_h1), ThemeColorUtils.getThemeColor(5)))

        // The indicator here always uses the expense color.
        remoteViews.setInt(R.id.indicator, "setBackgroundColor", ThemeManager.getInstance().getExpenseColor())
        // Long.toBigDecimal and 100.toBigDecimal both have scale 0, so the exact division produces
        // only as many decimals as the quotient needs: 1234 gives 12.34, 1230 gives 12.3, and 1200
        // gives 12.
        val recordAmount = PrefsStore.getLong("key_last_record_amount", 0).toBigDecimal().divide(100.toBigDecimal())
        val amount = recordAmount.toPlainString()
        val formatter: DecimalFormat
        // The pattern follows the decimals present in the plain string, so no trailing zeros are
        // added: 12.3 prints with #0.0, 12.34 with #0.00, and 12 with #, which has no fraction
        // digits.
        if (amount.split(".").size == 2 && amount.split(".")[1].length == 1) {
            formatter = DecimalFormat("#0.0")
        } else if (amount.split(".").size == 2) {
            formatter = DecimalFormat("#0.00")
        } else {
            formatter = DecimalFormat("#")
        }
        remoteViews.setImageViewBitmap(R.id.amount, ViewUtils.createTextBitmap(context, formatter.format(recordAmount),
                context.resources.getDimensionPixelOffset(R.dimen.text_size_h1), ThemeColorUtils.getThemeColor(2)))
        // Pill width is the card width minus card_padding on both sides. The height fits one small
        // text line plus margin_small above and below, and a corner radius of height/2 rounds both
        // ends fully.
        val totalWidth = context.resources.getDimension(R.dimen.widget_middle_size) - context.resources.getDimension(R.dimen.card_padding) * 2F
        val height = context.resources.getDimension(R.dimen.text_size_small) + context.resources.getDimension(R.dimen.margin_small) * 2F
        remoteViews.setImageViewBitmap(R.id.type_background, ViewUtils.createRoundedBitmap(totalWidth, height, height / 2, ThemeManager.getInstance().getTrackColor()))
        // The type and asset names come straight from the last saved record and default to an
        // empty string.
        remoteViews.setImageViewBitmap(R.id.type_name, ViewUtils.createTextBitmap(context, PrefsStore.getString("key_last_record_type", ""),
                context.resources.getDimensionPixelOffset(R.dimen.text_size_small), ThemeColorUtils.getThemeColor(5)))

        // Same pill size and track color as the type row above.
        remoteViews.setImageViewBitmap(R.id.asset_background, ViewUtils.createRoundedBitmap(totalWidth, height, height / 2, ThemeManager.getInstance().getTrackColor()))
        remoteViews.setImageViewBitmap(R.id.asset_name, ViewUtils.createTextBitmap(context, PrefsStore.getString("key_last_record_asset", ""),
                context.resources.getDimensionPixelOffset(R.dimen.text_size_small), ThemeColorUtils.getThemeColor(5)))

        // The bookmark is drawn at a fixed 21×32 dp and does not follow the dimension resources
        // used elsewhere.
        remoteViews.setImageViewBitmap(R.id.bookmark_icon, ViewUtils.createThemeIconBitmap(context, R.drawable.img_bookmark, 2,
                DensityUtil.dpToPx(21.0f, context), DensityUtil.dpToPx(32.0f, context)))

        remoteViews.setOnClickPendingIntent(R.id.background, PendingIntent.getActivity(context, 0, Intent(context, RecordAddActivity::class.java), 0))
        ViewUtils.updateWidget(context, remoteViews, WidgetRecord::class.java)
    }

    /**
     * Builds the monthly budget card, showing the amount spent, the amount remaining and a bar for
     * the remaining share, then pushes it to WidgetBudget.
     */
    fun updateBudgetWidget(context: Context) {
        if (!PrefsStore.getBoolean("key_widget_budget", false)) {
            return
        }
        val remoteViews = RemoteViews(context.packageName, R.layout.widget_budget)
        remoteViews.setImageViewBitmap(R.id.background, ViewUtils.createRoundedBitmap(context.resources.getDimension(R.dimen.widget_middle_size),
                context.resources.getDimension(R.dimen.widget_middle_size), context.resources.getDimension(R.dimen.card_corner_large), ThemeManager.getInstance().getCardColor()))
        remoteViews.setImageViewBitmap(R.id.title, ViewUtils.createTextBitmap(context, context.resources.getString(R.string.widget_budget_title),
                context.resources.getDimensionPixelOffset(R.dimen.text_size_h1), ThemeColorUtils.getThemeColor(5))) //标题

        remoteViews.setInt(R.id.indicator_expense, "setBackgroundColor", ThemeManager.getInstance().getExpenseColor())
        // This is always the month total, whatever period the today card is set to.
        remoteViews.setImageViewBitmap(R.id.expense, ViewUtils.createTextBitmap(context,
                MoneyFormatter.formatMoney(PrefsStore.getLong("key_month_expense", 0).toBigDecimal()),
                context.resources.getDimensionPixelOffset(R.dimen.text_size_h1), ThemeColorUtils.getThemeColor(2))) //支出
        remoteViews.setImageViewBitmap(R.id.expense_icon, ViewUtils.createThemeIconBitmap(context, R.drawable.icon_expense, 5,
                context.resources.getDimensionPixelOffset(R.dimen.icon_small), context.resources.getDimensionPixelOffset(R.dimen.icon_small)))

        remoteViews.setInt(R.id.indicator_remain, "setBackgroundColor", ThemeManager.getInstance().getBalanceColor())
        // The remaining amount is budget minus month expense and is not clamped: budget 1000 with
        // expense 1200 shows -200, while the bar below shows 0.
        remoteViews.setImageViewBitmap(R.id.remain, ViewUtils.createTextBitmap(context,
                MoneyFormatter.formatMoney((PrefsStore.getLong("key_current_budget", 0) -
                        PrefsStore.getLong("key_month_expense", 0)).toBigDecimal()),
                context.resources.getDimensionPixelOffset(R.dimen.text_size_large), ThemeColorUtils.getThemeColor(5))) //剩余额
        // Progress is the remaining fraction of the budget, clamped at 0 from below. When the
        // budget is not positive, progress is 0 and no division happens. Budget 1000 with expense
        // 743 gives 257/1000 = 0.257.
        val progress = if (PrefsStore.getLong("key_current_budget", 0) > 0)
            (Math.max(PrefsStore.getLong("key_current_budget", 0) -
                    PrefsStore.getLong("key_month_expense", 0), 0L).toFloat() /
                    PrefsStore.getLong("key_current_budget", 0).toFloat())
        else
            0F
        // Adding 0.5 before truncating rounds a non-negative value to the nearest whole percent:
        // 0.257 becomes 25.7 + 0.5 = 26.2, which is shown as 26.
        val text = (progress * 100 + 0.5).toInt().toString()
        val height = context.resources.getDimension(R.dimen.text_size_small) +
                context.resources.getDimension(R.dimen.margin_small) * 2
        // Starts from the card's inner width minus 12 dp; the width of the percent text is taken
        // off further down.
        var totalWidth = context.resources.getDimension(R.dimen.widget_middle_size) -
                context.resources.getDimension(R.dimen.card_padding) * 2 -
                DensityUtil.dpToPx(12.0f, context)

        // Measure the percent text so the progress bar leaves room for it
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        // This text size matches the one later passed for the percent bitmap, so the measured
        // width is the space the bar gives up.
        paint.textSize = context.resources.getDimensionPixelSize(R.dimen.text_size_large).toFloat()
        paint.typeface = ThemeColorUtils.loadTypeface(ThemeManager.getInstance().context, "fonts/marvel.ttf")
        val rect = Rect()
        paint.getTextBounds(text, 0, text.length, rect)
        // If the text 26 measures, for example, 30 px, the track becomes 30 px plus a 2 dp gap
        // shorter.
        totalWidth -= (rect.width() + DensityUtil.dpToPx(2.0f, context))
        remoteViews.setImageViewBitmap(R.id.progress_background, ViewUtils.createRoundedBitmap(totalWidth, height, height / 2, ThemeManager.getInstance().getTrackColor()))
        // The fill width is the track width scaled by progress. At 0 the image is set to null,
        // which clears any fill left by an earlier update instead of drawing a zero-width bitmap.
        if (progress > 0) {
            remoteViews.setImageViewBitmap(R.id.progress, ViewUtils.createRoundedBitmap(totalWidth * progress, height, height / 2, ThemeManager.getInstance().getExpenseColor()))
        } else {
            remoteViews.setImageViewBitmap(R.id.progress, null)
        }
        remoteViews.setImageViewBitmap(R.id.percent, ViewUtils.createTextBitmap(context, text,
                context.resources.getDimensionPixelSize(R.dimen.text_size_large), ThemeColorUtils.getThemeColor(5)))
        // The percent sign icon is a fixed 8 dp square.
        remoteViews.setImageViewBitmap(R.id.percent_icon, ViewUtils.createThemeIconBitmap(context, R.drawable.icon_percent, 5,
                DensityUtil.dpToPx(8.0f, context), DensityUtil.dpToPx(8.0f, context)))

        remoteViews.setOnClickPendingIntent(R.id.background, PendingIntent.getActivity(context, 0, Intent(context, HomeActivity::class.java), 0))
        ViewUtils.updateWidget(context, remoteViews, WidgetBudget::class.java)
    }

    /**
     * Builds the pie card. It picks income or expense for a day, month or year, parses the cached
     * category names and amounts into a pie bitmap plus five legend rows, and pushes the result to
     * WidgetPie.
     */
    fun updatePieWidget(context: Context) {
        if (!PrefsStore.getBoolean("key_widget_pie", false)) {
            return
        }
        // 背景
        val remoteViews = RemoteViews(context.packageName, R.layout.widget_pie)
        // This card uses the large width and height dimensions instead of the square middle size
        // used by the other cards.
        remoteViews.setImageViewBitmap(R.id.background, ViewUtils.createRoundedBitmap(context.resources.getDimension(R.dimen.widget_large_width),
                context.resources.getDimension(R.dimen.widget_large_height), context.resources.getDimension(R.dimen.card_corner_large), ThemeManager.getInstance().getCardColor()))

        // 标题、数目
        var title = context.resources.getString(R.string.widget_pie_title_month_expense)
        // Month-expense values are loaded first as the fallback, so any type or time code that the
        // when blocks below do not match leaves them in place.
        var amount = MoneyFormatter.formatMoney(PrefsStore.getLong("key_month_expense", 0).toBigDecimal())
        var names = PrefsStore.getString("key_pie_month_expense_name", "")
        var amounts = PrefsStore.getString("key_pie_month_expense_value", "")

        // Type 0 reads the expense keys and type 1 the income keys. Within each, time 0, 1 and 2
        // read the day, month and yearly keys, and time defaults to 1.
        val type = PrefsStore.getInt("key_widget_config_pie_type", 0)
        when (type) {
            0 -> {
                when (PrefsStore.getInt("key_widget_config_pie_time", 1)) {
                    0 -> {
                        title = context.resources.getString(R.string.widget_pie_title_day_expense)
                        amount = MoneyFormatter.formatMoney(PrefsStore.getLong("key_day_expense", 0).toBigDecimal())
                        names = PrefsStore.getString("key_pie_day_expense_name", "")
                        amounts = PrefsStore.getString("key_pie_day_expense_value", "")
                    }
                    1 -> {
                        title = context.resources.getString(R.string.widget_pie_title_month_expense)
                        amount = MoneyFormatter.formatMoney(PrefsStore.getLong("key_month_expense", 0).toBigDecimal())
                        names = PrefsStore.getString("key_pie_month_expense_name", "")
                        amounts = PrefsStore.getString("key_pie_month_expense_value", "")
                    }
                    2 -> {
                        title = context.resources.getString(R.string.widget_pie_title_year_expense)
                        amount = MoneyFormatter.formatMoney(PrefsStore.getLong("key_yearly_expense", 0).toBigDecimal())
                        names = PrefsStore.getString("key_pie_yearly_expense_name", "")
                        amounts = PrefsStore.getString("key_pie_yearly_expense_value", "")
                    }
                }
            }
            1 -> {
                when (PrefsStore.getInt("key_widget_config_pie_time", 1)) {
                    0 -> {
                        title = context.resources.getString(R.string.widget_pie_title_day_income)
                        amount = MoneyFormatter.formatMoney(PrefsStore.getLong("key_day_income", 0).toBigDecimal())
                        names = PrefsStore.getString("key_pie_day_income_name", "")
                        amounts = PrefsStore.getString("key_pie_day_income_value", "")
                    }
                    1 -> {
                        title = context.resources.getString(R.string.widget_pie_title_month_income)
                        amount = MoneyFormatter.formatMoney(PrefsStore.getLong("key_month_income", 0).toBigDecimal())
                        names = PrefsStore.getString("key_pie_month_income_name", "")
                        amounts = PrefsStore.getString("key_pie_month_income_value", "")
                    }
                    2 -> {
                        title = context.resources.getString(R.string.widget_pie_title_year_income)
                        amount = MoneyFormatter.formatMoney(PrefsStore.getLong("key_yearly_income", 0).toBigDecimal())
                        names = PrefsStore.getString("key_pie_yearly_income_name", "")
                        amounts = PrefsStore.getString("key_pie_yearly_income_value", "")
                    }
                }
            }
        }

        // The title and total are drawn at text_size_h2 rather than the h1 used on the square
        // cards.
        remoteViews.setImageViewBitmap(R.id.title, ViewUtils.createTextBitmap(context, title,
                context.resources.getDimensionPixelOffset(R.dimen.text_size_h2), ThemeColorUtils.getThemeColor(5)))
        remoteViews.setImageViewBitmap(R.id.amount, ViewUtils.createTextBitmap(context, amount,
                context.resources.getDimensionPixelOffset(R.dimen.text_size_h2), ThemeColorUtils.getThemeColor(2)))

        // Filled from the cached strings, then padded below, and handed whole to the chart.
        val rankItems: MutableList<RankItem> = ArrayList()
        // Names and amounts are parallel lists joined with '*'. If either string is empty, nothing
        // is parsed and all five rows become placeholders.
        if (names.isNotEmpty() && amounts.isNotEmpty()) {
            val nameArr: Array<String> = names.split("*").toTypedArray()
            val amountArr: Array<String> = amounts.split("*").toTypedArray()
            // Extra entries in the longer list are ignored: names a*b*c with amounts 5*7 yield two
            // items.
            val size = kotlin.math.min(nameArr.size, amountArr.size)
            var temp = BigDecimal.ZERO
            for (i in 0 until size) {
                // A segment that is not a decimal number makes the BigDecimal constructor throw
                // NumberFormatException, and this method does not catch it.
                temp = temp.add(BigDecimal(amountArr[i]))
                val item = RankItem(nameArr[i], BigDecimal(amountArr[i]), i)
                rankItems.add(item)
            }
            for (item in rankItems) {
                // Each share is its amount divided by the parsed total, to 4 places with HALF_UP:
                // amounts 1 and 2 give 0.3333 and 0.6667. If the total is zero, divide throws
                // ArithmeticException.
                item!!.change = item.amount.divide(temp, 4, RoundingMode.HALF_UP)
            }
        }
        // Pads the list to at least five items with zero-amount '----' placeholders carrying their
        // index, so rankItems[0] to [4] below always exist. A list that already has five or more
        // items is left as it is.
        for (i in 0..4) {
            if (rankItems.size - 1 < i) {
                val item = RankItem("----", BigDecimal.ZERO, i, BigDecimal.ZERO)
                rankItems.add(item)
            }
        }

        // The chart view is only used to render a bitmap; the second radius passed is half the
        // side of that bitmap.
        val chartView = MathPieChartView(context)
        val outRadius = DensityUtil.dpToPx(100.0f, context)
        chartView.setRadius(outRadius / 6, outRadius / 2)
        chartView.setItems(rankItems)
        // The pie is rendered into an outRadius × outRadius bitmap, which is 100 dp on each side.
        remoteViews.setImageViewBitmap(R.id.pie, ViewUtils.createViewBitmap(outRadius, outRadius, chartView))

        // 1-5饼图、色块、占比
        val up = DensityUtil.dpToPx(12.0f, context)

        // The legend swatches use palette colors 0 to 4 in row order, each rendered as a 12 dp
        // square.
        val colorView1 = CircleColorView(context)
        colorView1.setColor(ThemeColorPalette.getThemeColor(0))
        remoteViews.setImageViewBitmap(R.id.hint_color_1, ViewUtils.createViewBitmap(up, up, colorView1))
        val colorView2 = CircleColorView(context)
        colorView2.setColor(ThemeColorPalette.getThemeColor(1))
        remoteViews.setImageViewBitmap(R.id.hint_color_2, ViewUtils.createViewBitmap(up, up, colorView2))
        val colorView3 = CircleColorView(context)
        colorView3.setColor(ThemeColorPalette.getThemeColor(2))
        remoteViews.setImageViewBitmap(R.id.hint_color_3, ViewUtils.createViewBitmap(up, up, colorView3))
        val colorView4 = CircleColorView(context)
        colorView4.setColor(ThemeColorPalette.getThemeColor(3))
        remoteViews.setImageViewBitmap(R.id.hint_color_4, ViewUtils.createViewBitmap(up, up, colorView4))
        val colorView5 = CircleColorView(context)
        colorView5.setColor(ThemeColorPalette.getThemeColor(4))
        remoteViews.setImageViewBitmap(R.id.hint_color_5, ViewUtils.createViewBitmap(up, up, colorView5))

        // 1名称2金额3占比
        remoteViews.setImageViewBitmap(R.id.hint_name_1, ViewUtils.createTextBitmap(context, rankItems[0]!!.name, context.resources.getDimensionPixelOffset(R.dimen.text_size_small), ThemeColorUtils.getThemeColor(5)))
        remoteViews.setImageViewBitmap(R.id.hint_name_2, ViewUtils.createTextBitmap(context, rankItems[1]!!.name, context.resources.getDimensionPixelOffset(R.dimen.text_size_small), ThemeColorUtils.getThemeColor(5)))
        remoteViews.setImageViewBitmap(R.id.hint_name_3, ViewUtils.createTextBitmap(context, rankItems[2]!!.name, context.resources.getDimensionPixelOffset(R.dimen.text_size_small), ThemeColorUtils.getThemeColor(5)))
        remoteViews.setImageViewBitmap(R.id.hint_name_4, ViewUtils.createTextBitmap(context, rankItems[3]!!.name, context.resources.getDimensionPixelOffset(R.dimen.text_size_small), ThemeColorUtils.getThemeColor(5)))
        remoteViews.setImageViewBitmap(R.id.hint_name_5, ViewUtils.createTextBitmap(context, rankItems[4]!!.name, context.resources.getDimensionPixelOffset(R.dimen.text_size_small), ThemeColorUtils.getThemeColor(5)))
        // The legend amounts go through the same MoneyFormatter as the totals; placeholder rows
        // pass zero.
        remoteViews.setImageViewBitmap(R.id.hint_value_1, ViewUtils.createTextBitmap(context, MoneyFormatter.formatMoney(rankItems[0]!!.amount), context.resources.getDimensionPixelOffset(R.dimen.text_size_small), ThemeColorUtils.getThemeColor(5)))
        remoteViews.setImageViewBitmap(R.id.hint_value_2, ViewUtils.createTextBitmap(context, MoneyFormatter.formatMoney(rankItems[1]!!.amount), context.resources.getDimensionPixelOffset(R.dimen.text_size_small), ThemeColorUtils.getThemeColor(5)))
        remoteViews.setImageViewBitmap(R.id.hint_value_3, ViewUtils.createTextBitmap(context, MoneyFormatter.formatMoney(rankItems[2]!!.amount), context.resources.getDimensionPixelOffset(R.dimen.text_size_small), ThemeColorUtils.getThemeColor(5)))
        remoteViews.setImageViewBitmap(R.id.hint_value_4, ViewUtils.createTextBitmap(context, MoneyFormatter.formatMoney(rankItems[3]!!.amount), context.resources.getDimensionPixelOffset(R.dimen.text_size_small), ThemeColorUtils.getThemeColor(5)))
        remoteViews.setImageViewBitmap(R.id.hint_value_5, ViewUtils.createTextBitmap(context, MoneyFormatter.formatMoney(rankItems[4]!!.amount), context.resources.getDimensionPixelOffset(R.dimen.text_size_small), ThemeColorUtils.getThemeColor(5)))
        // The percent is change × 100 rounded to one place with RoundingMode.UP, which rounds away
        // from zero whenever a discarded digit is nonzero: 0.3333 becomes 33.33 and then 33.4%,
        // 0.6667 becomes 66.7%, and a placeholder's 0 becomes 0.0%.
        remoteViews.setImageViewBitmap(R.id.hint_percent_1, ViewUtils.createTextBitmap(context, rankItems[0]!!.change.multiply(BigDecimal(100)).setScale(1, RoundingMode.UP).toPlainString() + "%",
                context.resources.getDimensionPixelOffset(R.dimen.text_size_small), ThemeColorUtils.getThemeColor(5)))
        remoteViews.setImageViewBitmap(R.id.hint_percent_2, ViewUtils.createTextBitmap(context, rankItems[1]!!.change.multiply(BigDecimal(100)).setScale(1, RoundingMode.UP).toPlainString() + "%",
                context.resources.getDimensionPixelOffset(R.dimen.text_size_small), ThemeColorUtils.getThemeColor(5)))
        remoteViews.setImageViewBitmap(R.id.hint_percent_3, ViewUtils.createTextBitmap(context, rankItems[2]!!.change.multiply(BigDecimal(100)).setScale(1, RoundingMode.UP).toPlainString() + "%",
                context.resources.getDimensionPixelOffset(R.dimen.text_size_small), ThemeColorUtils.getThemeColor(5)))
        remoteViews.setImageViewBitmap(R.id.hint_percent_4, ViewUtils.createTextBitmap(context, rankItems[3]!!.change.multiply(BigDecimal(100)).setScale(1, RoundingMode.UP).toPlainString() + "%",
                context.resources.getDimensionPixelOffset(R.dimen.text_size_small), ThemeColorUtils.getThemeColor(5)))
        remoteViews.setImageViewBitmap(R.id.hint_percent_5, ViewUtils.createTextBitmap(context,
                rankItems[4]!!.change.multiply(BigDecimal(100)).setScale(1, RoundingMode.UP).toPlainString() + "%",
                context.resources.getDimensionPixelOffset(R.dimen.text_size_small), ThemeColorUtils.getThemeColor(5)))

        // 事件
        val pendingIntent = PendingIntent.getActivity(context, 0, Intent(context, HomeActivity::class.java), 0)
        remoteViews.setOnClickPendingIntent(R.id.background, pendingIntent)

        // 更新Widget
        ViewUtils.updateWidget(context, remoteViews, WidgetPie::class.java)
    }

    /**
     * Both listener callbacks ignore their argument and trigger the same full redraw through
     * scheduleUpdate, using the context from PigApp.requireInstance().
     */
    override fun onNightModeChanged(isDarkMode: Boolean) {
        scheduleUpdate(PigApp.requireInstance())
    }

    override fun onThemeChanged(event: String) {
        scheduleUpdate(PigApp.requireInstance())
    }

    /**
     * Debounces updates. Clearing every pending callback first means only the last call in any
     * one-second window runs: three calls 200 ms apart produce a single WidgetUpdateTask, 1000 ms
     * after the third, holding the context from that last call.
     */
    fun scheduleUpdate(context: Context) {
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed(WidgetUpdateTask(context), 1000L)
    }
}
