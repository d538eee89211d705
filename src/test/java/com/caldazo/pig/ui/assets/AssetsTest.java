/*
 * Drives the asset screens (add, edit, detail, transfer, the home screen's assets tab and the pie
 * screen) over the AppDatabase singleton, after waiting for its seeded data. Tests change the
 * database directly, open a screen, and wait for its lists or texts, since the screens load
 * asynchronously. Balances are written in hundredths and read back on screen in whole units: 50000
 * shows as "500", 12345 as "123.45". Lists are read through the ListViews helpers, which select
 * rows by the numbered view types the adapters use; repository reads give a second check that does
 * not go through a screen.
 */
package com.caldazo.pig.ui.assets;

import static com.caldazo.pig.ListViews.click;
import static com.caldazo.pig.ListViews.row;
import static com.caldazo.pig.ListViews.targets;
import static com.caldazo.pig.ListViews.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.caldazo.pig.AppTestSupport;
import com.caldazo.pig.ListViews;
import com.caldazo.pig.R;
import com.caldazo.pig.backup3.MoneyFormatter;
import com.caldazo.pig.database.AppDatabase;
import com.caldazo.pig.database.bean.AssetsSmallBean;
import com.caldazo.pig.database.entity.Assets;
import com.caldazo.pig.database.entity.AssetsModifyRecord;
import com.caldazo.pig.database.entity.AssetsTransferRecord;
import com.caldazo.pig.report.FinanceRepositoryImpl;
import com.caldazo.pig.ui.home.HomeActivity;
import com.caldazo.walkr.ui.PrefsStore;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Assets, driven through their screens over the real database. */
@RunWith(RobolectricTestRunner.class)
public class AssetsTest {
  /**
   * The same singleton the screens use, so a write here is what they read.
   */
  private final AppDatabase db = AppDatabase.getInstance();
  private FinanceRepositoryImpl repository;

  @Before
  public void seeded() throws Exception {
    AppTestSupport.awaitSeeded();
    repository = new FinanceRepositoryImpl(db);
  }

  /**
   * Returns null for a deleted asset even though its row stays in the table, as the delete test's
   * raw query shows.
   */
  private Assets asset(int id) {
    return AppTestSupport.query(() -> db.assetsDao().getActiveAssetById(id));
  }

  /** Gives a seeded asset (1 or 2) a balance, in hundredths. */
  private Assets withMoney(int id, long money) {
    // withMoney(1, 50000) puts 500 on screen; only the balance is changed, not the initial amount.
    Assets assets = asset(id);
    assets.setMoney(BigDecimal.valueOf(money));
    AppTestSupport.query(() -> {
      db.assetsDao().updateAssets(assets);
      return null;
    });
    return assets;
  }

  private static String text(Activity activity, int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  /**
   * The screen receives the asset as the test read it, which is why the delete test changes the
   * row only after opening.
   */
  private static <T extends Activity> T open(Class<T> screen, Assets assets) {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
    intent.putExtra("key_assets", assets);
    return Robolectric.buildActivity(screen, intent).setup().get();
  }

  /** The assets tab of the home screen, once it lists the given number of assets. */
  private static RecyclerView assetsTab(int count) throws Exception {
    // Builds a new home screen on every call, so settings changed since the last call are picked
    // up; the tab loads asynchronously, so it waits until the fragment has a view and lists the
    // expected count.
    HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    ((ViewPager) home.findViewById(R.id.view_pager)).setCurrentItem(2);
    AppTestSupport.waitFor(() -> tabList(home) != null && targets(tabList(home), 1201).size() == count);
    return tabList(home);
  }

  /**
   * Null while the assets fragment has no view yet, which the waitFor in assetsTab keeps polling
   * through.
   */
  private static RecyclerView tabList(HomeActivity home) {
    for (Fragment f : home.getSupportFragmentManager().getFragments()) {
      if (f instanceof AssetsFragment && f.getView() != null) {
        return f.requireView().findViewById(R.id.recycler_view);
      }
    }
    return null;
  }

  private static List<String> names(RecyclerView tab) {
    List<String> names = new ArrayList<>();
    for (Object bean : targets(tab, 1201)) {
      names.add(((AssetsSmallBean) bean).getAssets().getName());
    }
    return names;
  }

  /** The list of one tab of the asset detail (0 bills, 1 transfers, 2 balance changes). */
  private static RecyclerView detailTab(AssetsDetailActivity detail, int position) {
    // The position picks the expected fragment class, so the fragment manager's order does not
    // matter; a tab whose fragment is missing fails the test.
    for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
      if (f.getClass() == new Class<?>[] {AssetsRecordFragment.class, AssetsTransferRecordFragment.class,
          AssetsModifyRecordFragment.class}[position]) {
        return f.requireView().findViewById(R.id.recycler_view);
      }
    }
    throw new AssertionError("no tab " + position);
  }

  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void tabListsAssetsWithTotalsAndPieFollowsItsSwitch() throws Exception {
    // Asset 1 at 500 and asset 2 at -200: the net is 50000 - 20000 = 30000 hundredths, shown as
    // "300".
    withMoney(1, 50000);
    withMoney(2, -20000);
    RecyclerView tab = assetsTab(2);
    Activity home = (Activity) tab.getContext();
    // The totals arrive after the list, hence the wait on the net value.
    AppTestSupport.waitFor(() -> text(home, R.id.net_value).equals("300"));
    assertEquals("500", text(home, R.id.assets_value));
    // The liability is compared with MoneyFormatter's own output rather than a fixed string.
    assertEquals(MoneyFormatter.INSTANCE.formatMoney(BigDecimal.valueOf(-20000)), text(home, R.id.liability_value));
    List<String> shown = new ArrayList<>();
    for (int i = 0; i < 2; i++) {
      shown.add(((TextView) row(tab, 1201, i).findViewById(R.id.assets_money)).getText().toString());
    }
    // Row order is not assumed, only that both balances are shown.
    assertTrue(shown.contains("500") && shown.contains(text(home, R.id.liability_value)));
    assertTrue(targets(tab, 1204).isEmpty());

    // The pie card is absent by default; a new home screen built after turning the preference on
    // shows exactly one.
    PrefsStore.INSTANCE.putBoolean("KEY_ASSETS_PIE_ENABLE", true);
    RecyclerView withPie = assetsTab(2);
    assertEquals(1, targets(withPie, 1204).size());
    assertEquals(List.of(true), AppTestSupport.slicesDrawn(row(withPie, 1204, 0).findViewById(R.id.pie_chart)));
    // The card's more area starts the pie screen, which is then built from that very intent.
    row(withPie, 1204, 0).findViewById(R.id.more_container).performClick();
    Intent more = shadowOf((Activity) withPie.getContext()).getNextStartedActivity();
    AssetsPieActivity pie = Robolectric.buildActivity(AssetsPieActivity.class, more).setup().get();
    RecyclerView ranks = pie.findViewById(R.id.recycler_view);
    AppTestSupport.waitFor(() -> targets(ranks, 1206).size() == 1);
    assertEquals(List.of(true), AppTestSupport.slicesDrawn(row(ranks, 1205, 0).findViewById(R.id.pie_chart)));
    assertEquals("500", ((TextView) row(ranks, 1206, 0).findViewById(R.id.number)).getText().toString());
  }

  @Test
  public void addsAssetShownInTabAndChooser() throws Exception {
    // Tile 1 is the card type: tapping it fills the name with the card type's string and stores
    // the image name assets_card.
    AssetsAddActivity add = Robolectric.buildActivity(AssetsAddActivity.class).setup().get();
    RecyclerView grid = add.findViewById(R.id.recycler_view);
    // Waits for at least two tiles, because tile index 1 is tapped next.
    AppTestSupport.waitFor(() -> targets(grid, 1202).size() > 1);
    row(grid, 1202, 1).findViewById(R.id.assets_type_container).performClick();
    assertEquals(RuntimeEnvironment.getApplication().getString(R.string.assets_type_card), text(add, R.id.assets_name));
    ((EditText) add.findViewById(R.id.assets_name)).setText("Savings");
    ((EditText) add.findViewById(R.id.assets_money)).setText("12.5");
    ((EditText) add.findViewById(R.id.assets_remark)).setText("blue card");
    add.findViewById(R.id.button_positive).performClick();
    assertTrue(add.isFinishing());
    AppTestSupport.waitFor(() -> asset(3) != null);
    // The new asset gets id 3 after the two seeded ones; "12.5" is saved as 1250 hundredths for
    // both the balance and the initial amount.
    Assets saved = asset(3);
    assertEquals("assets_card", saved.getImgName());
    assertEquals("blue card", saved.getRemark());
    // compareTo ignores scale, which BigDecimal.equals does not.
    assertEquals(0, BigDecimal.valueOf(1250).compareTo(saved.getMoney()));
    assertEquals(0, BigDecimal.valueOf(1250).compareTo(saved.getInitMoney()));
    assertTrue(names(assetsTab(3)).contains("Savings"));
    assertEquals(3, value(repository.getAllAssets()).size());
  }

  @Test
  public void addScreenKeepsOneFormWhenRecreated() {
    // Recreating the add screen must not stack a second form fragment.
    ActivityController<AssetsAddActivity> c = Robolectric.buildActivity(AssetsAddActivity.class).setup().recreate();
    assertEquals(1, c.get().getSupportFragmentManager().getFragments().size());
  }

  @Test
  public void editStoresBalanceChangeShownInThirdTabWhichCanBeDeleted() throws Exception {
    // Setting the balance to 88 stores 8800 hundredths and writes one balance change from 0,
    // listed in the detail's third tab.
    AssetsEditActivity edit = open(AssetsEditActivity.class, asset(1));
    ((EditText) edit.findViewById(R.id.assets_name)).setText("Purse");
    ((EditText) edit.findViewById(R.id.assets_remark)).setText("cash");
    ((EditText) edit.findViewById(R.id.assets_money)).setText("88");
    edit.findViewById(R.id.button_positive).performClick();
    AppTestSupport.waitFor(() -> asset(1).getName().equals("Purse"));
    assertEquals("cash", asset(1).getRemark());
    assertEquals(0, BigDecimal.valueOf(8800).compareTo(asset(1).getMoney()));

    AssetsDetailActivity detail = open(AssetsDetailActivity.class, asset(1));
    RecyclerView changes = detailTab(detail, 2);
    AppTestSupport.waitFor(() -> targets(changes, 1203).size() == 1);
    AssetsModifyRecord change = (AssetsModifyRecord) targets(changes, 1203).get(0);
    assertEquals(0, BigDecimal.ZERO.compareTo(change.getMoneyBefore()));
    assertEquals("88", ((TextView) row(changes, 1203, 0).findViewById(R.id.modify_after)).getText().toString());
    // Two dialogs are confirmed in turn; after that the change is gone from the tab.
    row(changes, 1203, 0).performClick();
    click(ShadowDialog.getLatestDialog(), true);
    click(ShadowDialog.getLatestDialog(), true);
    AppTestSupport.waitFor(() -> targets(changes, 1203).isEmpty());
  }

  @Test
  public void deletesAssetAfterConfirmingRecordsStayAndKeepsTheLastOne() throws Exception {
    ListViews.insertRecord(1, 2);
    AssetsDetailActivity detail = open(AssetsDetailActivity.class, asset(2));
    // Settling first lets the detail finish loading before the asset is changed under it.
    AppTestSupport.settle();
    // the asset changes while its screen is open: edit and delete take its current balance
    withMoney(2, 3500);
    // 3500 hundredths shows as "35" once the screen sees the change.
    AppTestSupport.waitFor(() -> text(detail, R.id.money).equals("35"));
    detail.findViewById(R.id.menu_edit).performClick();
    // The edit screen is started with the current balance of 3500, not the one the detail was
    // opened with.
    Assets edited = (Assets) shadowOf(detail).getNextStartedActivity().getSerializableExtra("key_assets");
    assertEquals(0, BigDecimal.valueOf(3500).compareTo(edited.getMoney()));
    // Deleting asks for confirmation; afterwards the screen finishes, the asset is no longer
    // active, the tab lists only asset 1 and the one record is kept.
    detail.findViewById(R.id.menu_delete).performClick();
    click(ShadowDialog.getLatestDialog(), true);
    assertTrue(detail.isFinishing());
    AppTestSupport.waitFor(() -> asset(2) == null);
    // Raw SQL skips the active filter and finds the row still there with its balance.
    assertEquals(3500L, (long) AppTestSupport.query(() -> {
      try (Cursor c = db.query("SELECT money FROM Assets WHERE id = 2", null)) {
        c.moveToFirst();
        return c.getLong(0);
      }
    }));
    assertEquals(List.of(asset(1).getName()), names(assetsTab(1)));
    assertEquals(1, value(repository.getAllRecords()).size());

    // With one asset left, delete is refused with a toast and the asset stays.
    AssetsDetailActivity last = open(AssetsDetailActivity.class, asset(1));
    AppTestSupport.settle();
    last.findViewById(R.id.menu_delete).performClick();
    assertEquals(RuntimeEnvironment.getApplication().getString(R.string.assets_detail_delete_failed),
        ShadowToast.getTextOfLatestToast());
    assertNotNull(asset(1));
  }

  @Test
  public void dragOrderIsStored() throws Exception {
    // Dragging the first row onto the second swaps them; once the rankings are stored (two values
    // summing to 1, such as 0 and 1) the repository returns the assets in the swapped order.
    RecyclerView tab = assetsTab(2);
    List<String> before = names(tab);
    ListViews.drag(tab, row(tab, 1201, 0), row(tab, 1201, 1));
    AppTestSupport.waitFor(() -> (asset(1).getRanking() + asset(2).getRanking()) == 1);
    List<Assets> stored = value(repository.getAllAssets());
    assertEquals(List.of(before.get(1), before.get(0)), List.of(stored.get(0).getName(), stored.get(1).getName()));
  }

  @Test
  public void detailShowsHeaderAndTheAssetsBillsTransfersAndChanges() throws Exception {
    // Asset 1 at 123.45 gets one bill, one transfer of 700 to asset 2 and one balance change, so
    // each of the detail's three tabs must list exactly one item.
    Assets purse = withMoney(1, 12345);
    ListViews.insertRecord(1, 1);
    AppTestSupport.query(() -> {
      db.assetsTransferDao().insertAll(new AssetsTransferRecord(1, 2, BigDecimal.valueOf(700), new Date(), ""));
      db.assetsModifyDao().insert(new AssetsModifyRecord(1, BigDecimal.valueOf(12345), BigDecimal.ZERO));
      return null;
    });
    AssetsDetailActivity detail = open(AssetsDetailActivity.class, purse);
    AppTestSupport.waitFor(() -> text(detail, R.id.money).equals("123.45"));
    assertEquals(purse.getName(), text(detail, R.id.assets_name));
    assertEquals(purse.getRemark(), text(detail, R.id.remark));
    // withMoney leaves the initial amount untouched, so the header still shows 0.
    assertEquals("0", text(detail, R.id.init_money));
    // The date is the asset's creation time formatted as year-month-day.
    assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd").format(purse.getCreateTime()), text(detail, R.id.date));
    AppTestSupport.waitFor(() -> targets(detailTab(detail, 0), 1006).size() == 1
        && targets(detailTab(detail, 1), 1004).size() == 1 && targets(detailTab(detail, 2), 1203).size() == 1);
  }

  @Test
  public void transferMovesBothBalancesAndRefusesOneAssetOrNoAmount() throws Exception {
    // Asset 1 starts at 100 with both sides set to asset 1; a transfer to itself is refused with a
    // toast.
    withMoney(1, 10000);
    AssetsTransferActivity transfer = Robolectric.buildActivity(AssetsTransferActivity.class).setup().get();
    transfer.findViewById(R.id.asset_from_container).performClick();
    pick(asset(1));
    transfer.findViewById(R.id.asset_to_container).performClick();
    pick(asset(1));
    View keyboard = transfer.findViewById(R.id.keyboard);
    keyboard.findViewById(R.id.num_3).performClick();
    keyboard.findViewById(R.id.func_confirm).performClick();
    assertEquals(RuntimeEnvironment.getApplication().getString(R.string.assets_transfer_different),
        ShadowToast.getTextOfLatestToast());

    transfer.findViewById(R.id.asset_to_container).performClick();
    pick(asset(2));
    // Deleting the only digit leaves no amount; confirming then only animates the hint, and after
    // settling the balance is still 10000.
    keyboard.findViewById(R.id.func_delete).performClick();
    keyboard.findViewById(R.id.func_confirm).performClick();
    assertNotNull(keyboard.findViewById(R.id.hint_text).getAnimation());
    AppTestSupport.settle();
    assertEquals(0, BigDecimal.valueOf(10000).compareTo(asset(1).getMoney()));

    keyboard.findViewById(R.id.num_3).performClick();
    keyboard.findViewById(R.id.num_0).performClick();
    // 30 moves 3000 hundredths: asset 1 goes from 10000 to 7000 and asset 2 ends at 3000, and the
    // screen finishes.
    keyboard.findViewById(R.id.func_confirm).performClick();
    AppTestSupport.waitFor(transfer::isFinishing);
    assertEquals(0, BigDecimal.valueOf(7000).compareTo(asset(1).getMoney()));
    assertEquals(0, BigDecimal.valueOf(3000).compareTo(asset(2).getMoney()));
  }

  /** Taps an asset in the open asset chooser. */
  private static void pick(Assets assets) throws Exception {
    // The chooser fills asynchronously, so it waits for both assets before tapping the one whose
    // name matches.
    LinearLayout list = ShadowDialog.getLatestDialog().findViewById(R.id.assets_container);
    AppTestSupport.waitFor(() -> list.getChildCount() == 2);
    for (int i = 0; i < 2; i++) {
      View item = list.getChildAt(i);
      if (((TextView) item.findViewById(R.id.assets_name)).getText().toString().equals(assets.getName())) {
        item.performClick();
      }
    }
  }
}
