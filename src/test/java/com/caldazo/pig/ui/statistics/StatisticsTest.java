/*
 * Tests the statistics tab and the screens it opens against the real database. openStatistics()
 * starts HomeActivity, waits for the seeded categories and stores four records in hundredths
 * through the repository. It then switches the bottom tab to the statistics page and returns that
 * page's list. The tests read totals from the banner, texts from visible views and chart data from
 * private fields through reflection. The test dates are built from the current calendar so that
 * otherDay and otherMonth never fall on today, and otherMonth always falls in another month of the
 * same year.
 */
package com.caldazo.pig.ui.statistics;

import static com.caldazo.pig.ui.statistics.Screens.choosePeriod;
import static com.caldazo.pig.ui.statistics.Screens.record;
import static com.caldazo.pig.ui.statistics.Screens.show;
import static com.caldazo.pig.ui.statistics.Screens.text;
import static com.caldazo.pig.ui.statistics.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import com.caldazo.pig.AppTestSupport;
import com.caldazo.pig.PigApp;
import com.caldazo.pig.R;
import com.caldazo.pig.database.bean.TypeSumListBean;
import com.caldazo.pig.database.bean.TypeSumMoneyBean;
import com.caldazo.pig.database.entity.RecordType;
import com.caldazo.pig.ui.home.HomeActivity;
import com.caldazo.walkr.math.MathCurveView;
import com.caldazo.walkr.math.MathPieChartView;
import com.caldazo.walkr.math.RankItem;
import com.caldazo.walkr.theme.ThemeTabLayout;
import com.caldazo.walkr.ui.PrefsStore;
import com.caldazo.walkr.view.UpgradeDialog;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The statistics tab over the real database: periods, pie switch, category screens and search. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class StatisticsTest {
  /**
   * These are the kind codes stored on categories and passed to record() and type().
   */
  private static final int EXPENSE = RecordType.Companion.getTYPE_EXPENSES();
  private static final int INCOME = RecordType.Companion.getTYPE_INCOME();

  private HomeActivity home;
  private final Calendar now = Calendar.getInstance();
  /**
   * Screens.date sets the time to noon, so records dated today stay inside today when time is
   * added later.
   */
  private final Date today = Screens.date(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
  /** Another day of this month, and a day of another month of this year. */
  private final Date otherDay = Screens.date(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH) == 1 ? 2 : 1);
  /**
   * otherMonth is the 10th of January, or of February when now is January.
   */
  private final Date otherMonth = Screens.date(now.get(Calendar.YEAR), now.get(Calendar.MONTH) == 0 ? 1 : 0, 10);

  /** Home on the statistics tab with: today Meals 12.50 and Salary 100, Bus 7.50 this month, Meals 20 in another month. */
  private View openStatistics() throws Exception {
    // The activity is built first and then awaitSeeded waits for the default categories, which
    // record() looks up by name.
    home = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup().get();
    AppTestSupport.awaitSeeded();
    record(EXPENSE, "Meals", 1250, today, "noodles");
    record(INCOME, "Salary", 10000, today, "june pay");
    record(EXPENSE, "Bus", 750, otherDay, "ticket");
    record(EXPENSE, "Meals", 2000, otherMonth, "dinner");
    ((ThemeTabLayout) home.findViewById(R.id.bottom_tab)).getChildAt(1).performClick();
    // show() settles background work and advances the looper clock, so the banner and the list
    // have their data before reading.
    show(home);
    return statisticsList();
  }

  /**
   * Returns the list of the first StatisticsFragment found and fails if the tab was never created.
   */
  private View statisticsList() {
    for (Fragment f : home.getSupportFragmentManager().getFragments()) {
      if (f instanceof StatisticsFragment) {
        return f.requireView().findViewById(R.id.recycler_view);
      }
    }
    throw new AssertionError("no statistics tab");
  }

  /**
   * All three values are read as shown text from the banner, for example "20" rather than "20.00".
   */
  private void assertTotals(String expense, String income, String balance) {
    assertEquals(expense, text(home.findViewById(R.id.banner_statistic), R.id.expense_value));
    assertEquals(income, text(home.findViewById(R.id.banner_statistic), R.id.income_value));
    assertEquals(balance, text(home.findViewById(R.id.banner_statistic), R.id.balance_value));
  }

  @SuppressWarnings("unchecked")
  private static List<BigDecimal> points(View chart, String field) throws Exception {
    // getDeclaredField looks only at the chart's own runtime class, so the field must be declared
    // there and not in a superclass.
    Field f = chart.getClass().getDeclaredField(field);
    f.setAccessible(true);
    return (List<BigDecimal>) f.get(chart);
  }

  private static BigDecimal sum(List<BigDecimal> points) {
    // Sums the points from zero, so an empty list gives 0.
    return points.stream().reduce(BigDecimal.ZERO, BigDecimal::add);
  }

  @Test
  public void periodShowsTotalsCurveHistogramAndRankingOfThatPeriod() throws Exception {
    View list = openStatistics();
    int day = now.get(Calendar.DAY_OF_MONTH);

    // month (the default period)
    assertTotals("20", "100", "80");
    List<String> shown = texts(list);
    assertTrue(shown.toString(), shown.containsAll(List.of("Meals", "12.5", "Bus", "7.5", "Salary", "100")));
    List<BigDecimal> curve = points(list.findViewById(R.id.math_curve_view), "primaryPoints");
    // The curve has one point per day of the current month, and today's point sits at index day -
    // 1.
    assertEquals(now.getActualMaximum(Calendar.DAY_OF_MONTH), curve.size());
    assertEquals(new BigDecimal(1250), curve.get(day - 1));
    // The expense curve sums to 2000 hundredths, the month's 20, while the salary appears only in
    // the secondary points.
    assertEquals(new BigDecimal(2000), sum(curve));
    assertEquals(new BigDecimal(10000), sum(points(list.findViewById(R.id.math_curve_view), "secondaryPoints")));
    assertEquals(new BigDecimal(2000), sum(points(list.findViewById(R.id.hist_expenses), "points")));

    // year
    choosePeriod(home, 0);
    // Year: the other month's Meals 20 is added, so the expense is 40 and the balance 60. Meals
    // ranks 12.50 + 20 = 32.5.
    assertTotals("40", "100", "60");
    shown = texts(list);
    assertTrue(shown.toString(), shown.containsAll(List.of("Meals", "32.5", "Bus", "7.5")));
    curve = points(list.findViewById(R.id.math_curve_view), "primaryPoints");
    // The curve has twelve points, one per month, and the otherMonth record lands at index 0, or 1
    // in January, matching how otherMonth was chosen.
    assertEquals(12, curve.size());
    assertEquals(new BigDecimal(2000), curve.get(now.get(Calendar.MONTH) == 0 ? 1 : 0));
    assertEquals(new BigDecimal(4000), sum(points(list.findViewById(R.id.hist_expenses), "points")));

    // day: today only
    choosePeriod(home, 2);
    // Day: only today's Meals 12.50 and Salary 100 count, so the balance is 87.5 and Bus is
    // absent.
    assertTotals("12.5", "100", "87.5");
    shown = texts(list);
    assertTrue(shown.toString(), shown.containsAll(List.of("Meals", "12.5", "Salary")));
    assertFalse(shown.contains("Bus"));

    // the month starts on the day set in settings: from the 2nd on, the 1st (the Bus ticket) belongs to the month before
    if (day > 1) {
      // With the month starting on the 2nd, the Bus record on the 1st drops out of the current
      // month. The expense falls to 12.50 on both banner and curve. The setting is put back to 1
      // before the next period change.
      PrefsStore.commitInt("month_begin", 2);
      choosePeriod(home, 1);
      assertTotals("12.5", "100", "87.5");
      assertEquals(new BigDecimal(1250), sum(points(list.findViewById(R.id.math_curve_view), "primaryPoints")));
      PrefsStore.commitInt("month_begin", 1);
    }

    // a second record today at another time of day: today's point and bar add both up
    record(EXPENSE, "Bus", 480, new Date(today.getTime() + 1000), "tea");
    choosePeriod(home, 1);
    assertEquals(new BigDecimal(1730), points(list.findViewById(R.id.math_curve_view), "primaryPoints").get(day - 1));
    assertEquals(new BigDecimal(1730), points(list.findViewById(R.id.hist_expenses), "points").get(day - 1));
  }

  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void pieShowsOnlyWhenItsSwitchIsOn() throws Exception {
    // outside the pro package the pie is off by default
    View list = openStatistics();
    assertEquals(View.GONE, list.findViewById(R.id.pie_container).getVisibility());

    // outside the pro package the settings switch shows the upgrade dialog and stays off
    ((ThemeTabLayout) home.findViewById(R.id.bottom_tab)).getChildAt(3).performClick();
    show(home);
    // Finds the innermost settings row that shows the pie label and has a switch.
    View pieRow = Screens.rowOf(home.getWindow().getDecorView(), home.getString(R.string.setting_pie_title));
    pieRow.findViewById(R.id.switch_button).performClick();
    // The switch only shows the upgrade dialog, so the pie container stays gone.
    assertTrue(ShadowDialog.getLatestDialog() instanceof UpgradeDialog);
    assertEquals(View.GONE, list.findViewById(R.id.pie_container).getVisibility());

    // what the settings switch stores and posts when the pro check lets it through
    PrefsStore.commitBoolean("KEY_PIE_ENABLE", true);
    new ViewModelProvider(home).get(StatisticsViewModel.class).getPieEnabled().setValue(true);
    show(home);
    View card = (View) list.findViewById(R.id.pie_container).getParent();
    assertEquals(View.VISIBLE, card.findViewById(R.id.pie_container).getVisibility());
    List<RankItem> slices = ((MathPieChartView) card.findViewById(R.id.pie_chart)).getItems();
    assertEquals("Meals", slices.get(0).name);
    // Meals' share is 1250 / 2000 = 0.6250 of the month's expenses, ahead of Bus at 750 / 2000.
    assertEquals(new BigDecimal("0.6250"), slices.get(0).change);
    assertEquals("Bus", slices.get(1).name);
    assertEquals(List.of(true, true), AppTestSupport.slicesDrawn((MathPieChartView) card.findViewById(R.id.pie_chart)));
  }

  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void categoryOpensItsRecordsSubcategoriesAllCategoriesAndHistogram() throws Exception {
    View list = openStatistics();
    RecordType meals = Screens.type(EXPENSE, "Meals");
    // Lunch and Snack are added as sub-categories of Meals. Records in them count toward Meals in
    // the ranking.
    AppTestSupport.query(() -> { Screens.repository().insertRecordTypeWithImage(meals.getId(), "type_eat_bread", "Lunch", EXPENSE).blockingAwait(); return null; });
    AppTestSupport.query(() -> { Screens.repository().insertRecordTypeWithImage(meals.getId(), "type_eat_cake", "Snack", EXPENSE).blockingAwait(); return null; });
    record(EXPENSE, "Lunch", 500, today, "sandwich");
    record(EXPENSE, "Snack", 300, today, "cookie");
    show(home);
    // Meals now ranks 12.50 + 5 + 3 = 20.5.
    assertTrue(texts(list).toString(), texts(list).containsAll(List.of("Meals", "20.5")));

    // tap Meals in the ranking: its sum, sub-categories with shares, and its records
    ((ViewGroup) list.findViewById(R.id.rank_view)).getChildAt(0).performClick();
    // Tapping the ranking row starts SubtypeActivity, which is then built from that intent by
    // hand.
    Intent intent = shadowOf(home).getNextStartedActivity();
    assertEquals(SubtypeActivity.class.getName(), intent.getComponent().getClassName());
    // its pie shows behind the pro check, as the settings switch stores it there
    PrefsStore.commitBoolean("KEY_PIE_ENABLE", true);
    SubtypeActivity subtype = Robolectric.buildActivity(SubtypeActivity.class, intent).setup().get();
    show(subtype);
    List<String> shown = texts(subtype.getWindow().getDecorView());
    // Sub-category shares are of Meals' 20.5: 5 / 20.5 = 24.39% and 3 / 20.5 = 14.63%.
    assertTrue(shown.toString(), shown.containsAll(List.of("Meals", "20.5", "Lunch", "5", "24.39%", "Snack", "3", "14.63%")));
    assertTrue(shown.toString(), shown.containsAll(List.of("noodles", "sandwich", "cookie")));
    // Only Meals' records appear; the Bus record with remark "ticket" does not.
    assertFalse(shown.contains("ticket"));
    assertEquals(List.of(true, true, true), AppTestSupport.slicesDrawn(subtype.findViewById(R.id.pie_chart)));

    // all categories of the period
    list.findViewById(R.id.more_container).performClick();
    intent = shadowOf(home).getNextStartedActivity();
    AllTypeActivity all = Robolectric.buildActivity(AllTypeActivity.class, intent).setup().get();
    show(all);
    shown = texts(all.getWindow().getDecorView());
    // The month's expenses total 28, so Meals has 20.5 / 28 = 73.21% and Bus has 7.5 / 28 =
    // 26.79%.
    assertTrue(shown.toString(), shown.containsAll(List.of("Expenses", "Meals", "20.5", "73.21%", "Bus", "7.5", "26.79%")));

    // the histogram's detail: one row per day of the month, the bars scaled by the largest day
    list.findViewById(R.id.more).performClick();
    intent = shadowOf(home).getNextStartedActivity();
    StatisticsHistActivity hist = Robolectric.buildActivity(StatisticsHistActivity.class, intent).setup().get();
    show(hist);
    shown = texts(hist.getWindow().getDecorView());
    // The histogram detail lists today's 20.5 and the Bus day's 7.5.
    assertTrue(shown.toString(), shown.containsAll(List.of("20.5", "7.5")));
    IncomeExpenseViewModel histModel = new ViewModelProvider(hist).get(IncomeExpenseViewModel.class);
    // The view model reports 2050 hundredths, today's 12.50 + 5 + 3, and 10000 for the salary.
    assertEquals(new BigDecimal(2050), histModel.getExpense());
    assertEquals(new BigDecimal(10000), histModel.getIncome());
  }

  @Test
  public void searchFindsRecordsByRemarkAndShowsEmptyViewWithoutMatch() throws Exception {
    openStatistics();
    // On the statistics tab the floating button opens SearchActivity.
    home.findViewById(R.id.float_container).performClick();
    Intent intent = shadowOf(home).getNextStartedActivity();
    SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    show(search);
    EditText box = search.findViewById(R.id.search_content);

    // The partial remark "dinn" finds the other month's "dinner", shown as an expense of -20, and
    // not today's "noodles".
    box.setText("dinn");
    box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    show(search);
    List<String> shown = texts(search.findViewById(R.id.recycler_view));
    assertTrue(shown.toString(), shown.containsAll(List.of("dinner", "Meals", "-20")));
    assertFalse(shown.contains("noodles"));

    // With no match, the list shows the app's empty-list text instead of rows.
    box.setText("nothing like this");
    box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    show(search);
    assertTrue(texts(search.findViewById(R.id.recycler_view)).contains(
        RuntimeEnvironment.getApplication().getString(R.string.list_empty)));
  }

  @Test
  public void rankSheetListsOneSidesCategoriesWithTheirShares() throws Exception {
    // The beans are built directly, without the database. Their amounts of 1500 and 500 hundredths
    // show as 15 and 5.
    ArrayList<TypeSumMoneyBean> expenses = new ArrayList<>(List.of(
        new TypeSumMoneyBean("type_eat_hamburger", "Meals", new BigDecimal(1500), 1, -1, EXPENSE, 2),
        new TypeSumMoneyBean("type_traffic_bus", "Bus", new BigDecimal(500), 6, -1, EXPENSE, 1)));
    // The rank sheet is given an expense list and an empty income list. Its shares are of 2000:
    // 75.00% and 25.00%.
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), StatisticsRankActivity.class)
        .putExtra("key_sum_type_bean", new TypeSumListBean(expenses, new ArrayList<>()))
        .putExtra("key_type", EXPENSE);
    StatisticsRankActivity sheet = Robolectric.buildActivity(StatisticsRankActivity.class, intent).setup().get();
    show(sheet);
    List<String> shown = texts(sheet.getWindow().getDecorView());
    assertTrue(shown.toString(), shown.containsAll(List.of("Meals", "15", "75.00%", "Bus", "5", "25.00%")));
  }

  @Test
  public void categoriesWithNothingSpentShowZeroShares() throws Exception {
    home = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup().get();
    AppTestSupport.awaitSeeded();
    // A zero-amount record makes the period total 0, and its share must still show as 0.00%.
    record(EXPENSE, "Bus", 0, today, "free ride");
    // The range covers the 1st through the last day of the current month, both at noon.
    Intent intent = new Intent(home, AllTypeActivity.class)
        .putExtra("key_record_type", EXPENSE)
        .putExtra("key_from_date", Screens.date(now.get(Calendar.YEAR), now.get(Calendar.MONTH), 1))
        .putExtra("key_to_date", Screens.date(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.getActualMaximum(Calendar.DAY_OF_MONTH)));
    AllTypeActivity all = Robolectric.buildActivity(AllTypeActivity.class, intent).setup().get();
    show(all);
    List<String> shown = texts(all.getWindow().getDecorView());
    assertTrue(shown.toString(), shown.containsAll(List.of("Bus", "0", "0.00%")));
  }
}
