/*
 * Drives the record screens end to end through RecordScreens helpers. Each test opens the add
 * screen from the home records tab, picks a category, asset and amount, and saves. It then checks
 * the database as "|"-joined rows from SQL and the home list as "|"-joined row texts. Amounts are
 * stored in cents, and each asset's money moves with every expense, income, edit, delete and
 * transfer. A closing test builds RecordAddActivity on its own to check that the keypad refuses
 * empty and zero amounts.
 */
package com.caldazo.pig.ui.record;

import static com.caldazo.pig.ui.record.RecordScreens.addFromHome;
import static com.caldazo.pig.ui.record.RecordScreens.fragment;
import static com.caldazo.pig.ui.record.RecordScreens.layout;
import static com.caldazo.pig.ui.record.RecordScreens.list;
import static com.caldazo.pig.ui.record.RecordScreens.next;
import static com.caldazo.pig.ui.record.RecordScreens.pickAsset;
import static com.caldazo.pig.ui.record.RecordScreens.press;
import static com.caldazo.pig.ui.record.RecordScreens.row;
import static com.caldazo.pig.ui.record.RecordScreens.rows;
import static com.caldazo.pig.ui.record.RecordScreens.save;
import static com.caldazo.pig.ui.record.RecordScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.caldazo.pig.AppTestSupport;
import com.caldazo.pig.R;
import com.caldazo.pig.ui.home.HomeActivity;
import com.caldazo.pig.ui.statistics.Screens;
import com.caldazo.walkr.theme.ThemeTabLayout;
import java.time.Duration;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Records are added from the records tab's add button, edited and deleted from their row
 * in the home list; transfers from the add screen's third tab. The seeded assets are Cash (id 1)
 * and Credit card (id 2).
 */
@RunWith(RobolectricTestRunner.class)
public class RecordAddActivityTest {

  /**
   * Matches on the end of a row's text, where each record row shows its amount.
   */
  private static boolean hasRow(List<String> rows, String end) {
    return rows.stream().anyMatch(r -> r.endsWith(end));
  }

  /**
   * Taps a top tab of the add screen. Index 1 saves an income and index 2 a transfer, as the rows
   * these tests check show.
   */
  private static void tab(RecordAddActivity add, int index) throws Exception {
    ((ThemeTabLayout) add.findViewById(R.id.top_tab)).getChildAt(index).performClick();
    layout(add);
  }

  @Test
  public void addExpenseAndIncome() throws Exception {
    HomeActivity home = RecordScreens.home();
    save(addFromHome(home), "Credit card", "12.5");
    RecordAddActivity add = addFromHome(home);
    tab(add, 1);
    save(add, "Credit card", "30");

    // "1250|0|2" means 1250 cents, type code 0 and asset 2. The income is the same row with type
    // code 1 and 3000 cents.
    assertEquals(List.of("1250|0|2", "3000|1|2"), rows("SELECT r.money, t.type, r.assets_id FROM Record r"
        + " JOIN RecordType t ON t.id = r.record_type_id ORDER BY r.id"));
    // The credit card ends at -1250 + 3000 = 1750 cents. Cash stays at 0.
    assertEquals(List.of("1|0", "2|1750"), rows("SELECT id, money FROM Assets ORDER BY id"));
    RecyclerView records = list(fragment(home, RecordListFragment.class, 0));
    // Finding the +30 row first ensures the newest record is in the list before its texts are
    // read.
    row(home, records, R.id.record_money, "+30");
    // The day header (day, month, weekday, expenses, income), then the rows newest first: type,
    // time, asset, amount.
    List<String> shown = texts(home, records);
    // One day header plus the two record rows.
    assertEquals(shown.toString(), 3, shown.size());
    assertTrue(shown.get(0), shown.get(0).endsWith("|-12.5|+30"));
    assertTrue(shown.get(1), shown.get(1).matches("Salary\\|\\d\\d:\\d\\d\\|Credit card\\|\\+30"));
    assertTrue(shown.get(2), shown.get(2).matches("Meals\\|\\d\\d:\\d\\d\\|Credit card\\|-12\\.5"));
    // The home banner's month totals.
    assertEquals("12.5", ((TextView) home.findViewById(R.id.expense_value)).getText().toString());
    assertEquals("30", ((TextView) home.findViewById(R.id.income_value)).getText().toString());
  }

  @Test
  public void subCategoryPickedInItsDialog() throws Exception {
    HomeActivity home = RecordScreens.home();
    // Meals' id is looked up by name so the inserted sub-types get the seeded parent's real id.
    int meals = Integer.parseInt(rows("SELECT id FROM RecordType WHERE name = 'Meals'").get(0));
    for (String name : new String[] {"Lunch", "Snack"}) {
      AppTestSupport.query(() -> {
        // blockingAwait blocks until the insert completes, so both sub-types exist before the add
        // screen opens.
        Screens.repository().insertRecordTypeWithImage(meals, "type_eat_bread", name, 0).blockingAwait();
        return null;
      });
    }
    RecordAddActivity add = addFromHome(home);
    View tile = row(add, list(fragment(add, RecordTypeFragment.class, 0)), R.id.type_name, "Meals");
    // Polls with a fresh layout each time until the Meals tile shows its sub-category control,
    // which happens once its sub-types are loaded.
    AppTestSupport.waitFor(() -> {
      layout(add);
      return tile.findViewById(R.id.sub_container).getVisibility() == View.VISIBLE;
    });
    tile.findViewById(R.id.sub_container).performClick();
    Dialog picker = ShadowDialog.getLatestDialog();
    View root = picker.getWindow().getDecorView();
    // The dialog's views are measured and laid out by hand, within 720 by 1280, so the
    // RecyclerView creates its child rows before they are counted.
    root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.AT_MOST),
        View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
    root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
    RecyclerView subs = picker.findViewById(R.id.recycler_view);
    assertEquals(3, subs.getChildCount());
    for (int i = 0; i < subs.getChildCount(); i++) {
      if (AppTestSupport.findText(subs.getChildAt(i), "Snack") != null) {
        subs.getChildAt(i).performClick();
      }
    }
    // Advancing the main looper by 400 ms runs delayed work, such as the picker's dismissal,
    // before it is checked.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    assertFalse(picker.isShowing());
    save(add, "Cash", "8");

    // The record points at Snack, whose parent_id is Meals' id.
    assertEquals(List.of("800|Snack|" + meals), rows("SELECT r.money, t.name, t.parent_id FROM Record r"
        + " JOIN RecordType t ON t.id = r.record_type_id"));
    row(home, list(fragment(home, RecordListFragment.class, 0)), R.id.title, "Meals - Snack");
  }

  @Test
  public void editMovesAmountCategoryAndAsset() throws Exception {
    HomeActivity home = RecordScreens.home();
    save(addFromHome(home), "Credit card", "12.5");
    RecyclerView records = list(fragment(home, RecordListFragment.class, 0));
    row(home, records, R.id.record_money, "-12.5").performClick();
    // After the row tap, the positive choice leads to the edit screen, which next then finds.
    press(true);
    RecordAddActivity edit = next(home, RecordAddActivity.class);
    assertEquals("12.5", ((TextView) edit.findViewById(R.id.input_text)).getText().toString());
    // A long press on delete clears the whole amount, so typing 20 replaces 12.5 rather than
    // appending to it.
    edit.findViewById(R.id.func_delete).performLongClick();
    edit.findViewById(R.id.record_asset_container).performClick();
    pickAsset("Cash");
    RecyclerView grid = list(fragment(edit, RecordTypeFragment.class, 0));
    row(edit, grid, R.id.type_name, "Coffee").findViewById(R.id.record_type_container).performClick();
    save(edit, "20");

    assertEquals(List.of("2000|Coffee|1"), rows("SELECT r.money, t.name, r.assets_id FROM Record r"
        + " JOIN RecordType t ON t.id = r.record_type_id"));
    // The edit moves the money: the credit card gets its 1250 back and Cash carries the new 2000
    // expense.
    assertEquals(List.of("1|-2000", "2|0"), rows("SELECT id, money FROM Assets ORDER BY id"));
    assertNotNull(row(home, records, R.id.record_money, "-20"));
  }

  @Test
  public void deleteRestoresBalance() throws Exception {
    HomeActivity home = RecordScreens.home();
    save(addFromHome(home), "Credit card", "12.5");
    assertEquals(List.of("1|0", "2|-1250"), rows("SELECT id, money FROM Assets ORDER BY id"));
    RecyclerView records = list(fragment(home, RecordListFragment.class, 0));
    row(home, records, R.id.record_money, "-12.5").performClick();
    // Negative, then positive, on the dialogs after the row tap deletes the record, as the empty
    // Record table below shows.
    press(false);
    press(true);

    assertEquals(List.of(), rows("SELECT id FROM Record"));
    assertEquals(List.of("1|0", "2|0"), rows("SELECT id, money FROM Assets ORDER BY id"));
    // Lets pending work finish so the list no longer shows the deleted row.
    AppTestSupport.settle();
    assertFalse(hasRow(texts(home, records), "-12.5"));
  }

  @Test
  public void transferAndDeleteTransfer() throws Exception {
    HomeActivity home = RecordScreens.home();
    RecordAddActivity add = addFromHome(home);
    tab(add, 2);
    add.findViewById(R.id.asset_from_container).performClick();
    pickAsset("Cash");
    add.findViewById(R.id.asset_to_container).performClick();
    pickAsset("Credit card");
    save(add, "50");

    // The transfer row keeps its source in the column named assets_id_form and its target in
    // assets_id_to.
    assertEquals(List.of("1|2|5000"), rows("SELECT assets_id_form, assets_id_to, money FROM AssetsTransferRecord"));
    // Cash loses the 5000 cents that the credit card gains.
    assertEquals(List.of("1|-5000", "2|5000"), rows("SELECT id, money FROM Assets ORDER BY id"));
    RecyclerView records = list(fragment(home, RecordListFragment.class, 0));
    row(home, records, R.id.transfer_money, "50");
    List<String> shown = texts(home, records);
    // Index 1 is the first row after the day header: from, arrow, to, amount and time.
    assertTrue(shown.toString(), shown.get(1).matches("Cash\\|→\\|Credit card\\|50\\|\\d\\d:\\d\\d"));
    row(home, records, R.id.transfer_money, "50").performClick();
    press(true);
    // Two positive presses delete the transfer, and both balances return to 0.
    press(true);

    assertEquals(List.of(), rows("SELECT id FROM AssetsTransferRecord"));
    assertEquals(List.of("1|0", "2|0"), rows("SELECT id, money FROM Assets ORDER BY id"));
  }

  @Test
  public void keypadRefusesEmptyAndZero() throws Exception {
    // The activity is built directly here, without home, so the test waits for seeding itself.
    AppTestSupport.awaitSeeded();
    RecordAddActivity add = RecordScreens.ready(
        Robolectric.buildActivity(RecordAddActivity.class, new Intent()).setup().get());
    // Empty: the hint shakes; zero: the amount shakes. Neither is saved.
    add.findViewById(R.id.func_confirm).performClick();
    assertNotNull(add.findViewById(R.id.hint_text).getAnimation());
    // 0.00 is typed but equals zero, so confirm must refuse it.
    RecordScreens.keys(add, "0.00");
    add.findViewById(R.id.func_confirm).performClick();
    assertNotNull(add.findViewById(R.id.input_text).getAnimation());
    // 0 then 00 stays 0
    add.findViewById(R.id.func_delete).performLongClick();
    // The earlier shake animation is cleared so the next assert only passes if a new one starts.
    add.findViewById(R.id.input_text).clearAnimation();
    RecordScreens.keys(add, "0");
    // Typing 0 then 00 should leave the amount at 0, which confirm again refuses.
    add.findViewById(R.id.num_00).performClick();
    add.findViewById(R.id.func_confirm).performClick();
    assertNotNull(add.findViewById(R.id.input_text).getAnimation());
    AppTestSupport.settle();

    // The screen stays open and the Record table stays empty.
    assertFalse(add.isFinishing());
    assertEquals(List.of(), rows("SELECT id FROM Record"));
  }
}
