/*
 * Tests category and sub-category management through its screens against the real database. The
 * @Before method waits for the seeded categories and keeps a DAO and a repository. The helpers use
 * them to find categories by kind (0 expense, 1 income) and name, and to insert or update them
 * directly. List contents are read through ListViews.targets by view type. 1402 is a tab's
 * category rows and 1403 is the sub-category rows in a detail dialog. 1404 is the single extra row
 * of that dialog, and 1401 is the editor's icon grid. Deleting a category only changes its state,
 * so records and rows stay in the table.
 */
package com.caldazo.pig.ui.type;

import static com.caldazo.pig.ListViews.click;
import static com.caldazo.pig.ListViews.row;
import static com.caldazo.pig.ListViews.targets;
import static com.caldazo.pig.ListViews.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.caldazo.pig.AppTestSupport;
import com.caldazo.pig.ListViews;
import com.caldazo.pig.R;
import com.caldazo.pig.database.AppDatabase;
import com.caldazo.pig.database.dao.RecordTypeDao;
import com.caldazo.pig.database.entity.RecordType;
import com.caldazo.pig.report.FinanceRepositoryImpl;
import com.caldazo.walkr.view.UpgradeDialog;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Categories and sub-categories, driven through their screens over the real database. */
@RunWith(RobolectricTestRunner.class)
public class TypeManageTest {
  private RecordTypeDao dao;
  private FinanceRepositoryImpl repository;

  @Before
  public void seeded() throws Exception {
    AppTestSupport.awaitSeeded();
    // The DAO and repository are fetched after the seed wait, so each test starts from the seeded
    // categories.
    dao = AppDatabase.getInstance().recordTypeDao();
    repository = new FinanceRepositoryImpl(AppDatabase.getInstance());
  }

  private RecordType find(int kind, String name) {
    // The lookup runs through AppTestSupport.query, so it is off the main thread; it returns null
    // when no category matches.
    return AppTestSupport.query(() -> dao.findByTypeAndName(kind, name));
  }

  private RecordType meals() {
    // Meals is looked up by its localized default name rather than a fixed string.
    return find(0, RuntimeEnvironment.getApplication().getString(R.string.type_default_eat));
  }

  /**
   * insert writes a new row, while update rewrites an existing one by its id.
   */
  private void store(RecordType type, boolean insert) {
    AppTestSupport.query(() -> {
      if (insert) {
        dao.insert(type);
      } else {
        dao.update(type);
      }
      return null;
    });
  }

  private static List<String> names(RecyclerView rv, int viewType) {
    List<String> names = new ArrayList<>();
    // Returns the names of the bound items of one view type in list order; each item must be a
    // RecordType.
    for (Object type : targets(rv, viewType)) {
      names.add(((RecordType) type).getName());
    }
    return names;
  }

  /** The list of the expense (0) or income (1) tab, once both tabs have loaded. */
  private static RecyclerView tab(TypeManageActivity activity, int kind) throws Exception {
    // The activity holds exactly two tab fragments once both kinds exist; their key_type argument
    // tells them apart.
    AppTestSupport.waitFor(() -> activity.getSupportFragmentManager().getFragments().size() == 2);
    for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
      if (f.requireArguments().getInt("key_type") == kind) {
        RecyclerView rv = f.requireView().findViewById(R.id.recycler_view);
        // Waits until the tab has bound at least one category row, so callers never read an empty
        // list that is still loading.
        AppTestSupport.waitFor(() -> !targets(rv, 1402).isEmpty());
        return rv;
      }
    }
    throw new AssertionError("no tab " + kind);
  }

  private static TypeManageActivity manager() {
    return Robolectric.buildActivity(TypeManageActivity.class).setup().get();
  }

  /** Opens a category's detail dialog and waits for its sub-category rows. */
  private static RecyclerView detail(RecyclerView tab, int index, int subs) throws Exception {
    // Clicking a category row opens its detail dialog. The wait needs the expected sub-category
    // count and the single 1404 row, so a dialog still loading is not read.
    row(tab, 1402, index).performClick();
    RecyclerView rv = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view);
    AppTestSupport.waitFor(() -> targets(rv, 1403).size() == subs && targets(rv, 1404).size() == 1);
    return rv;
  }

  private static <T extends android.app.Activity> ActivityController<T> editor(Class<T> screen, int kind,
      RecordType type) throws Exception {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
    intent.putExtra("key_type", kind);
    // A null record type opens the editor to add; a given one opens it to edit that category.
    intent.putExtra("key_record_type", type);
    ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
    RecyclerView grid = c.get().findViewById(R.id.recycler_view);
    // Returns only after the icon grid has items, because saving earlier may miss the default
    // icon.
    AppTestSupport.waitFor(() -> !targets(grid, 1401).isEmpty());
    return c;
  }

  private static void save(android.app.Activity activity, String name) {
    ((EditText) activity.findViewById(R.id.type_name)).setText(name);
    activity.findViewById(R.id.save_container).performClick();
  }

  @Test
  public void listsEachKindWithItsSubCategories() throws Exception {
    // Burgers is stored as a sub-category of Meals, so it must not count among the top-level
    // expense rows.
    store(new RecordType("Burgers", "type_eat_cafe", 0, 1L, meals().getId()), true);
    TypeManageActivity activity = manager();
    List<String> expenses = names(tab(activity, 0), 1402);
    // There are 17 top-level expense categories and 8 income ones, with Meals first.
    assertEquals(17, expenses.size());
    assertEquals(meals().getName(), expenses.get(0));
    assertEquals(8, targets(tab(activity, 1), 1402).size());
    assertEquals(List.of("Burgers"), names(detail(tab(activity, 0), 0, 1), 1403));
  }

  @Test
  public void addsCategoryShownInListAndAddScreen() throws Exception {
    ActivityController<TypeAddActivity> c = editor(TypeAddActivity.class, 0, null);
    save(c.get(), "Books");
    AppTestSupport.waitFor(() -> c.get().isFinishing());
    AppTestSupport.waitFor(() -> find(0, "Books") != null);
    // A new category saved without choosing an icon gets type_eat_hamburger.
    assertEquals("type_eat_hamburger", find(0, "Books").getImgName());
    assertTrue(names(tab(manager(), 0), 1402).contains("Books"));
    List<RecordType> addScreen = value(repository.getRecordTypeList(0));
    // The new category is listed last in the add screen's category list.
    assertEquals("Books", addScreen.get(addScreen.size() - 1).getName());
  }

  @Test
  public void existingNameIsRefusedAndDeletedOneComesBack() throws Exception {
    ActivityController<TypeAddActivity> c = editor(TypeAddActivity.class, 0, null);
    String name = meals().getName();
    save(c.get(), name);
    String refused = RuntimeEnvironment.getApplication().getString(R.string.setting_type_is_exist, name);
    // A name already in use is refused with a toast and the editor stays open.
    AppTestSupport.waitFor(() -> refused.equals(ShadowToast.getTextOfLatestToast()));
    assertFalse(c.get().isFinishing());

    RecordType gone = meals();
    // The category is marked deleted by state only, and its row stays in the table.
    gone.setState(RecordType.Companion.getSTATE_DELETED());
    store(gone, false);
    save(c.get(), name);
    // Saving the same name again restores the deleted category to normal. The count stays 25 (17 +
    // 8), so no second row is added.
    AppTestSupport.waitFor(() -> meals().getState() == RecordType.Companion.getSTATE_NORMAL());
    assertEquals(25L, (long) AppTestSupport.query(() -> dao.count()));
  }

  @Test
  public void editsNameAndIcon() throws Exception {
    RecordType meals = meals();
    ActivityController<TypeAddActivity> c = editor(TypeAddActivity.class, 0, meals);
    assertEquals(meals.getName(), ((EditText) c.get().findViewById(R.id.type_name)).getText().toString());
    RecyclerView grid = c.get().findViewById(R.id.recycler_view);
    // Tapping the second grid item selects its icon, which is read from the same item.
    row(grid, 1401, 1).findViewById(R.id.type_icon_container).performClick();
    String icon = ((TypeItem) targets(grid, 1401).get(1)).getImgName();
    save(c.get(), "Dinners");
    AppTestSupport.waitFor(() -> find(0, "Dinners") != null);
    // The rename keeps Meals' id, so the existing category is updated rather than a new one added.
    assertEquals(meals.getId(), find(0, "Dinners").getId());
    assertEquals(icon, find(0, "Dinners").getImgName());
  }

  @Test
  public void editsNameOfACategoryWhoseIconIsNotInTheGrid() throws Exception {
    RecordType meals = meals();
    // An icon name absent from the grid must survive saving the category under a new name.
    meals.setImgName("type_unlisted");
    store(meals, false);
    ActivityController<TypeAddActivity> c = editor(TypeAddActivity.class, 0, meals);
    save(c.get(), "Dinners");
    AppTestSupport.waitFor(() -> find(0, "Dinners") != null);
    assertEquals("type_unlisted", find(0, "Dinners").getImgName());
  }

  @Test
  public void subCategoryIsBehindUpgradeAndAddedUnderItsParent() throws Exception {
    RecyclerView subs = detail(tab(manager(), 0), 0, 0);
    // Adding a sub-category from the detail dialog is gated by the upgrade dialog; the test then
    // opens the sub-category editor directly.
    row(subs, 1404, 0).performClick();
    assertTrue(ShadowDialog.getLatestDialog() instanceof UpgradeDialog);

    ActivityController<TypeSubAddActivity> c = editor(TypeSubAddActivity.class, 0, meals());
    save(c.get(), "Snacks");
    AppTestSupport.waitFor(() -> find(0, "Snacks") != null);
    // The new sub-category is stored under Meals as its parent.
    assertEquals(meals().getId(), find(0, "Snacks").getParentId());
  }

  @Test
  public void deletesSubCategoryAndCategoryAfterConfirmingRecordsStay() throws Exception {
    RecordType meals = meals();
    store(new RecordType("Burgers", "type_eat_cafe", 0, 1L, meals.getId()), true);
    // One record is booked on Meals to check that deleting the category keeps it.
    ListViews.insertRecord(meals.getId(), 1);
    TypeManageActivity activity = manager();
    RecyclerView subs = detail(tab(activity, 0), 0, 1);
    Dialog detail = ShadowDialog.getLatestDialog();
    // The sub-category row opens a dialog whose negative button leads to a confirmation, and the
    // positive button there deletes Burgers.
    row(subs, 1403, 0).performClick();
    click(ShadowDialog.getLatestDialog(), false);
    click(ShadowDialog.getLatestDialog(), true);
    AppTestSupport.waitFor(() -> find(0, "Burgers").getState() == RecordType.Companion.getSTATE_DELETED());

    // The detail dialog's own negative button asks the same way before Meals is deleted.
    click(detail, false);
    click(ShadowDialog.getLatestDialog(), true);
    AppTestSupport.waitFor(() -> meals().getState() == RecordType.Companion.getSTATE_DELETED());
    RecyclerView expenses = tab(activity, 0);
    AppTestSupport.waitFor(() -> !names(expenses, 1402).contains(meals.getName()));
    // After both deletions the one record is still there.
    assertEquals(1, value(repository.getAllRecords()).size());
  }

  @Test
  public void lastCategoryOfAKindCannotBeDeleted() throws Exception {
    List<RecordType> income = value(repository.getRecordTypesByKind(1));
    // Every income category except the first is deleted, leaving one.
    for (RecordType type : income.subList(1, income.size())) {
      type.setState(RecordType.Companion.getSTATE_DELETED());
      store(type, false);
    }
    RecyclerView tab = tab(manager(), 1);
    AppTestSupport.waitFor(() -> targets(tab, 1402).size() == 1);
    detail(tab, 0, 0);
    // Deleting the last category of a kind is refused with a toast, and its state stays normal.
    click(ShadowDialog.getLatestDialog(), false);
    assertEquals(RuntimeEnvironment.getApplication().getString(R.string.assets_type_delete_failed),
        ShadowToast.getTextOfLatestToast());
    assertEquals(RecordType.Companion.getSTATE_NORMAL(), find(1, income.get(0).getName()).getState());
  }

  @Test
  public void dragOrderIsStoredOnPauseAndShownInAddScreen() throws Exception {
    ActivityController<TypeManageActivity> c = Robolectric.buildActivity(TypeManageActivity.class).setup();
    RecyclerView rv = tab(c.get(), 1);
    String first = names(rv, 1402).get(0);
    String second = names(rv, 1402).get(1);
    // Dragging the first row onto the second swaps them in the list only.
    ListViews.drag(rv, row(rv, 1402, 0), row(rv, 1402, 1));
    // The new order is written only when the activity pauses: the second gets ranking 0 and the
    // first gets 1.
    c.pause();
    AppTestSupport.waitFor(() -> find(1, second).getRanking() == 0L);
    assertEquals(1L, find(1, first).getRanking());
    // The add screen lists categories in the stored ranking order.
    assertEquals(second, value(repository.getRecordTypeList(1)).get(0).getName());
  }

  @Test
  public void emptyNameShakesTheField() throws Exception {
    ActivityController<TypeAddActivity> c = editor(TypeAddActivity.class, 0, null);
    // An empty name starts a shake animation on the field instead of saving, so the editor stays
    // open.
    save(c.get(), "");
    assertNotNull(c.get().findViewById(R.id.type_name).getAnimation());
    assertFalse(c.get().isFinishing());
  }
}
