/*
 * Tests the reimbursement screen against the real database, starting from an expense of 40 saved
 * with the reimbursable switch on. Every test first calls reimbursable(), which saves that expense
 * through the add screen and then sets the screen field that tab(), shown() and check() read. The
 * two tabs are ReimburseListFragment instances: index 0 lists expenses not yet reimbursed and
 * index 1 lists reimbursed ones. The assertions read the Reimburse table and asset 2's balance
 * straight from SQL. Amounts are stored in hundredths there, so 40 appears as 4000.
 */
package com.caldazo.pig.ui.record;

import static com.caldazo.pig.ui.record.RecordScreens.fragment;
import static com.caldazo.pig.ui.record.RecordScreens.layout;
import static com.caldazo.pig.ui.record.RecordScreens.list;
import static com.caldazo.pig.ui.record.RecordScreens.next;
import static com.caldazo.pig.ui.record.RecordScreens.press;
import static com.caldazo.pig.ui.record.RecordScreens.row;
import static com.caldazo.pig.ui.record.RecordScreens.rows;
import static com.caldazo.pig.ui.record.RecordScreens.save;
import static com.caldazo.pig.ui.record.RecordScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.caldazo.pig.AppTestSupport;
import com.caldazo.pig.R;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * An expense saved with the reimbursable switch on is listed by ReimburseActivity in its
 * "not reimbursed" tab; the check icon reimburses or undoes it, the row's detail edits or deletes
 * it. The expense is booked on the seeded asset Credit card (id 2).
 */
@RunWith(RobolectricTestRunner.class)
public class ReimburseActivityTest {

  private ReimburseActivity screen;

  /** Saves a reimbursable expense of 40 and opens the reimbursement screen. */
  private void reimbursable() throws Exception {
    AppTestSupport.awaitSeeded();
    // The add screen is waited on until its asset and expense category are chosen, because saving
    // before then would store an incomplete record.
    RecordAddActivity add = RecordScreens.ready(
        Robolectric.buildActivity(RecordAddActivity.class, new Intent()).setup().get());
    // This turns the reimbursable switch on before saving. Without it, no Reimburse row would be
    // written and the next assertion fails.
    add.findViewById(R.id.reimburse_container).performClick();
    save(add, "Credit card", "40");
    // The row reads money 4000, reimbursed 0, state 0 (not reimbursed) on asset 2.
    assertEquals(List.of("4000|0|0|2"), reimburses());
    // The expense alone takes 40 off the credit card, so its balance is -4000.
    assertEquals("2|-4000", balance());
    // The screen is built only after the save, so its tabs load with the new row already in the
    // table.
    screen = Robolectric.buildActivity(ReimburseActivity.class, new Intent()).setup().get();
    AppTestSupport.settle();
    // A manual layout makes the pager create both tab fragments and makes their lists bind rows.
    layout(screen);
  }

  private static List<String> reimburses() {
    // Each row is joined as money|reimburse_money|reimburse_state|assets_id.
    return rows("SELECT money, reimburse_money, reimburse_state, assets_id FROM Reimburse");
  }

  private static String balance() {
    // get(0) fails with an index error if asset 2 does not exist.
    return rows("SELECT id, money FROM Assets WHERE id = 2").get(0);
  }

  private RecyclerView tab(int state) {
    // The state doubles as the fragment's position among the ReimburseListFragment instances, so
    // tab 0 must be the first one added.
    return list(fragment(screen, ReimburseListFragment.class, state));
  }

  private List<String> shown(int state) throws Exception {
    return texts(screen, tab(state));
  }

  /** Taps the check icon of the row showing {@code money} in the tab of {@code state}. */
  private void check(int state, String money) throws Exception {
    // row() waits until a row whose money text matches appears, then the check icon inside that
    // row is tapped.
    row(screen, tab(state), R.id.money, money).findViewById(R.id.check).performClick();
    AppTestSupport.settle();
  }

  private void reimburse() throws Exception {
    check(0, "-40");
    // The amount dialog is prefilled with the full expense, 40. Pressing positive accepts it
    // unchanged.
    assertEquals("40", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.input_edit)).getText().toString());
    press(true);
  }

  @Test
  public void reimbursableExpenseIsListedNotReimbursed() throws Exception {
    reimbursable();
    List<String> rows = shown(0);
    // The day header with the day's total, then the row: category, time, amount.
    assertEquals(rows.toString(), 2, rows.size());
    assertTrue(rows.get(0), rows.get(0).endsWith("|-40"));
    assertTrue(rows.get(1), rows.get(1).matches("Meals\\|\\d\\d:\\d\\d\\|-40"));
    // Nothing is reimbursed yet, so the second tab shows no rows.
    assertEquals(List.of(), shown(1));
  }

  @Test
  public void markReimbursed() throws Exception {
    reimbursable();
    reimburse();

    // Reimbursing the full 40 sets reimburse_money to 4000 and state to 1. It also returns the
    // asset to 0, since -4000 + 4000 = 0.
    assertEquals(List.of("4000|4000|1|2"), reimburses());
    assertEquals("2|0", balance());
    assertEquals(List.of(), shown(0));
    List<String> done = shown(1);
    // Both the day header and the record row show reimbursed/total as 40/40.
    assertTrue(done.toString(), done.get(0).endsWith("|40/40") && done.get(1).endsWith("|40/40"));
  }

  @Test
  public void undoReimbursement() throws Exception {
    reimbursable();
    reimburse();
    // In the reimbursed tab the check icon asks to undo. Confirming it restores state 0,
    // reimburse_money 0 and the -4000 balance.
    check(1, "40/40");
    press(true);

    assertEquals(List.of("4000|0|0|2"), reimburses());
    assertEquals("2|-4000", balance());
    assertEquals(List.of(), shown(1));
    assertEquals(2, shown(0).size());
  }

  @Test
  public void editThenDelete() throws Exception {
    reimbursable();
    // Clicking the row, not its check icon, opens a detail dialog; its positive button starts the
    // add screen in edit mode.
    row(screen, tab(0), R.id.money, "-40").performClick();
    press(true);
    RecordAddActivity edit = next(screen, RecordAddActivity.class);
    assertEquals("40", ((TextView) edit.findViewById(R.id.input_text)).getText().toString());
    // The long press on delete clears the prefilled 40, so keying 25 stores 2500 as the next
    // assertions expect.
    edit.findViewById(R.id.func_delete).performLongClick();
    save(edit, "25");
    assertEquals(List.of("2500|0|0|2"), reimburses());
    assertEquals("2|-2500", balance());

    row(screen, tab(0), R.id.money, "-25").performClick();
    // The detail dialog's negative button opens a confirmation, and its positive button deletes
    // the record. That removes the Reimburse row and brings the balance back to 0.
    press(false);
    press(true);
    assertEquals(List.of(), reimburses());
    assertEquals("2|0", balance());
    assertEquals(List.of(), shown(0));
  }

  @Test
  public void emptyReimbursedAmountIsRefused() throws Exception {
    reimbursable();
    check(0, "-40");
    Dialog input = ShadowDialog.getLatestDialog();
    ((EditText) input.findViewById(R.id.input_edit)).setText("");
    // An empty amount is refused with a shake animation on the field, so the dialog stays open and
    // the table is unchanged.
    input.findViewById(R.id.button_positive).performClick();

    assertTrue(input.findViewById(R.id.input_edit).getAnimation() != null);
    AppTestSupport.settle();
    assertTrue(input.isShowing());
    assertEquals(List.of("4000|0|0|2"), reimburses());
  }
}
