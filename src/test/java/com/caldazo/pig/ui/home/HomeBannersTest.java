/*
 * Checks the home banners against the real database. Each test starts HomeActivity and waits for
 * seeding, then inserts records through Screens.record with amounts in cents. It switches to a
 * bottom tab and reads the banner's text views, where 1250 cents shows as 12.5. The summary test
 * moves through the month, day and year periods and their pickers. The budget test follows the
 * set, edit and delete dialogs and reads the Budget table directly. Two short tests cover the
 * upgrade banner and the assets banner.
 */
package com.caldazo.pig.ui.home;

import static com.caldazo.pig.ui.statistics.Screens.choosePeriod;
import static com.caldazo.pig.ui.statistics.Screens.record;
import static com.caldazo.pig.ui.statistics.Screens.show;
import static com.caldazo.pig.ui.statistics.Screens.text;
import static com.caldazo.pig.ui.statistics.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import com.caldazo.pig.AppTestSupport;
import com.caldazo.pig.R;
import com.caldazo.pig.database.AppDatabase;
import com.caldazo.pig.database.entity.RecordType;
import com.caldazo.pig.ui.statistics.Screens;
import com.caldazo.walkr.theme.ThemeTabLayout;
import com.caldazo.walkr.ui.PrefsStore;
import com.caldazo.walkr.view.UpgradeDialog;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The home banners over the real database: period summary, monthly budget, upgrade. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class HomeBannersTest {
  /**
   * Record type codes come from the RecordType companion, so records are inserted with the same
   * codes the app uses.
   */
  private static final int EXPENSE = RecordType.Companion.getTYPE_EXPENSES();
  private static final int INCOME = RecordType.Companion.getTYPE_INCOME();

  /**
   * Captured once per test instance, so the dates written and the expected totals come from the
   * same moment. month is Calendar's zero-based month.
   */
  private final Calendar now = Calendar.getInstance();
  private final int year = now.get(Calendar.YEAR);
  private final int month = now.get(Calendar.MONTH);
  private final int day = now.get(Calendar.DAY_OF_MONTH);
  private HomeActivity home;

  /**
   * Sets the home field that every other helper reads, so each test calls this first.
   */
  private HomeActivity start() throws Exception {
    home = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup().get();
    AppTestSupport.awaitSeeded();
    return home;
  }

  /**
   * Taps a bottom tab by index, then calls show(home) as after every other action here.
   */
  private void tab(int index) throws Exception {
    ((ThemeTabLayout) home.findViewById(R.id.bottom_tab)).getChildAt(index).performClick();
    show(home);
  }

  private void assertSummary(String expense, String income, String balance) {
    View banner = home.findViewById(R.id.banner_statistic);
    assertEquals(expense, text(banner, R.id.expense_value));
    assertEquals(income, text(banner, R.id.income_value));
    assertEquals(balance, text(banner, R.id.balance_value));
  }

  /**
   * The dialog returned is whichever dialog is latest after the mask is tapped. Callers treat it
   * as the period's picker.
   */
  private Dialog openTimePicker() throws Exception {
    home.findViewById(R.id.time_container_mask).performClick();
    show(home);
    return ShadowDialog.getLatestDialog();
  }

  /** Taps the row showing label in one of the picker's lists, then OK. */
  private void pick(Dialog picker, int list, String label) throws Exception {
    clickText(picker.findViewById(list), label);
    picker.findViewById(R.id.button_positive).performClick();
    show(home);
  }

  /**
   * A depth-first search that clicks the parent of a TextView whose text equals label exactly. It
   * returns only from the matching branch, so sibling branches are still searched and every
   * match's parent gets clicked.
   */
  private void clickText(View root, String label) {
    if (root instanceof android.widget.TextView && label.equals(((android.widget.TextView) root).getText().toString())) {
      ((View) root.getParent()).performClick();
      return;
    }
    if (root instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
        clickText(((ViewGroup) root).getChildAt(i), label);
      }
    }
  }

  @Test
  public void summaryShowsTheChosenDayMonthAndYear() throws Exception {
    start();
    // Picks a day and a month that differ from today's. For example, on March 15 otherDay is 1 and
    // otherMonth is 0 (January). On January 1 they become 2 and 1.
    int otherDay = day == 1 ? 2 : 1;
    int otherMonth = month == 0 ? 1 : 0;
    record(EXPENSE, "Meals", 1250, Screens.date(year, month, day), "noodles");
    record(INCOME, "Salary", 10000, Screens.date(year, month, day), "pay");
    record(EXPENSE, "Bus", 750, Screens.date(year, month, otherDay), "ticket");
    record(EXPENSE, "Meals", 3000, Screens.date(year, otherMonth, 10), "dinner");
    // Calendar month 5 of last year; this row only shows up in the last-year check.
    record(EXPENSE, "Taxes", 30000, Screens.date(year - 1, 5, 10), "last year");
    tab(1);

    // this month (the default), then another month from the month picker
    assertEquals(View.VISIBLE, home.findViewById(R.id.banner_statistic).getVisibility());
    // This month: expenses 12.5 + 7.5 = 20, income 100, balance 80. The other month's 30 and last
    // year's 300 are left out.
    assertSummary("20", "100", "80");
    Dialog picker = openTimePicker();
    ((RecyclerView) picker.findViewById(R.id.month_list)).scrollToPosition(otherMonth);
    show(home);
    // otherMonth is only ever 0 or 1, so the label is either jan or feb.
    pick(picker, R.id.month_list, home.getString(otherMonth == 0 ? R.string.jan : R.string.feb));
    // The other month holds only the 30 dinner expense, so the balance is -30.
    assertSummary("30", "0", "-30");

    // today, then another day from the day picker
    choosePeriod(home, 2);
    assertSummary("12.5", "100", "87.5");
    openTimePicker();
    // The day period uses a DatePickerDialog fragment tagged statistics_date. The test selects the
    // day on it directly and then presses its OK button.
    DatePickerDialog dayPicker = (DatePickerDialog) home.getSupportFragmentManager().findFragmentByTag("statistics_date");
    assertNotNull(dayPicker);
    dayPicker.onDayOfMonthSelected(year, month, otherDay);
    dayPicker.requireDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
    show(home);
    // Only the 7.5 bus ticket falls on otherDay.
    assertSummary("7.5", "0", "-7.5");

    // this year, then last year from the year picker
    choosePeriod(home, 0);
    // This year's expenses are 12.5 + 7.5 + 30 = 50. The 300 from last year is excluded.
    assertSummary("50", "100", "50");
    pick(openTimePicker(), R.id.year_list, String.valueOf(year - 1));
    // Last year holds only the 300 taxes expense.
    assertSummary("300", "0", "-300");
  }

  @Test
  public void budgetIsSetShownEditedAndDeleted() throws Exception {
    start();
    // 2500 cents, so 25 is spent today.
    record(EXPENSE, "Meals", 2500, new Date(), "lunch");
    tab(0);
    View banner = home.findViewById(R.id.banner_record);
    assertEquals("25", text(banner, R.id.record_expense_value));
    // With no budget stored, the banner hides the budget info.
    assertEquals(View.GONE, banner.findViewById(R.id.budget_info_container).getVisibility());

    // an empty or zero budget is refused and keeps the dialog open
    home.findViewById(R.id.budget_container_mask).performClick();
    Dialog input = ShadowDialog.getLatestDialog();
    // The first tap sends empty input and the second sends 0. Neither may store a budget or close
    // the dialog.
    input.findViewById(R.id.button_positive).performClick();
    ((EditText) input.findViewById(R.id.input_edit)).setText("0");
    input.findViewById(R.id.button_positive).performClick();
    assertTrue(input.isShowing());
    assertEquals(0, budgets().size());

    // 100 a month: spent 25, 75 left
    ((EditText) input.findViewById(R.id.input_edit)).setText("100");
    input.findViewById(R.id.button_positive).performClick();
    show(home);
    // The budget is stored in cents, so 100 becomes 10000.
    assertEquals(List.of(10000L), budgets());
    assertEquals(View.VISIBLE, banner.findViewById(R.id.budget_info_container).getVisibility());
    assertEquals("75", text(banner, R.id.remain_budget));

    // the detail: remaining, total and the days left in the month (which starts on the 1st here)
    home.findViewById(R.id.budget_container_mask).performClick();
    Dialog detail = ShadowDialog.getLatestDialog();
    assertEquals("75", text(detail.findViewById(android.R.id.content), R.id.budget_remaining));
    assertEquals("100", text(detail.findViewById(android.R.id.content), R.id.budget_total));
    // Today is counted as a day left. For example, a 30-day month on the 10th gives 30 - 10 + 1 =
    // 21.
    int daysLeft = now.getActualMaximum(Calendar.DAY_OF_MONTH) - day + 1;
    assertEquals(String.valueOf(daysLeft), text(detail.findViewById(android.R.id.content), R.id.budget_days));
    // Capping day below 28 keeps day + 1 at 28 or less, a day that exists in every month.
    if (day < 28) {
      // with months starting on tomorrow's day, today is the last day of this budget month
      detail.dismiss();
      // Setting month_begin to tomorrow's day makes tomorrow the start of the next budget month,
      // so exactly one day is left.
      PrefsStore.commitInt("month_begin", day + 1);
      home.findViewById(R.id.budget_container_mask).performClick();
      detail = ShadowDialog.getLatestDialog();
      assertEquals("1", text(detail.findViewById(android.R.id.content), R.id.budget_days));
    }

    // edit to 50
    detail.findViewById(R.id.button_positive).performClick();
    input = ShadowDialog.getLatestDialog();
    assertEquals("100", ((EditText) input.findViewById(R.id.input_edit)).getText().toString());
    ((EditText) input.findViewById(R.id.input_edit)).setText("50");
    input.findViewById(R.id.button_positive).performClick();
    show(home);
    assertEquals(List.of(5000L), budgets());
    // 50 budget minus 25 spent leaves 25.
    assertEquals("25", text(banner, R.id.remain_budget));

    // delete, after confirming
    home.findViewById(R.id.budget_container_mask).performClick();
    // The detail dialog's negative button starts the delete. The positive button on the dialog
    // that follows confirms it.
    ShadowDialog.getLatestDialog().findViewById(R.id.button_negative).performClick();
    ShadowDialog.getLatestDialog().findViewById(R.id.button_positive).performClick();
    show(home);
    assertEquals(0, budgets().size());
    assertEquals(View.GONE, banner.findViewById(R.id.budget_info_container).getVisibility());
  }

  /** The stored budgets' amounts in cents. */
  private static List<Long> budgets() {
    return AppTestSupport.query(() -> {
      List<Long> money = new java.util.ArrayList<>();
      try (android.database.Cursor c = AppDatabase.getInstance().query("SELECT money FROM Budget", null)) {
        while (c.moveToNext()) {
          money.add(c.getLong(0));
        }
      }
      return money;
    });
  }

  @Test
  public void upgradeBannerShowsOutsideProAndOpensTheUpgradeDialog() throws Exception {
    start();
    tab(3);
    View upgrade = home.findViewById(R.id.upgrade_container_mask);
    // Outside pro the upgrade banner is visible.
    assertEquals(View.VISIBLE, upgrade.getVisibility());
    upgrade.performClick();
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(String.valueOf(dialog), dialog instanceof UpgradeDialog);
    assertTrue(dialog.isShowing());
    List<String> shown = texts(dialog.getWindow().getDecorView());
    // Checks the text shown in the dialog includes the first upgrade item's string.
    assertTrue(shown.toString(), shown.contains(home.getString(R.string.upgrade_item_1)));
  }

  @Test
  public void assetsBannerShowsTotalsAndSwitchesTheLayout() throws Exception {
    start();
    // An income of 100 with no liabilities gives 100 in assets, 0 in liability and 100 net.
    record(INCOME, "Salary", 10000, new Date(), "pay");
    tab(2);
    View banner = home.findViewById(R.id.banner_assets);
    assertEquals("100", text(banner, R.id.assets_value));
    assertEquals("0", text(banner, R.id.liability_value));
    assertEquals("100", text(banner, R.id.net_value));
    home.findViewById(R.id.layout_container_mask).performClick();
    // Tapping the layout mask sets KEY_ASSETS_LAYOUT_SINGLE to true; it reads false when unset.
    assertTrue(PrefsStore.getBoolean("KEY_ASSETS_LAYOUT_SINGLE", false));
  }
}
