/*
 * Robolectric tests for the app's home-screen widget providers. Each test binds a widget id
 * through the shadowed AppWidgetManager, either directly with an update broadcast or through the
 * widget's setup activity. It then saves records or a budget through FinanceRepositoryImpl, waits
 * until PrefsStore holds the expected figures, and advances the main looper so the widgets redraw.
 * Assertions compare the bitmap in one of the shown widget's ImageViews with a bitmap rendered
 * from the expected text, size and theme colour, and check which activity a tap on the background
 * view starts. The Launcher shadow sends provider-wide updates to every bound id.
 */
package com.caldazo.pig.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RemoteViews;
import androidx.lifecycle.LiveData;
import com.caldazo.pig.AppTestSupport;
import com.caldazo.pig.PigApp;
import com.caldazo.pig.R;
import com.caldazo.pig.database.AppDatabase;
import com.caldazo.pig.database.bean.RecordBean;
import com.caldazo.pig.database.entity.Assets;
import com.caldazo.pig.database.entity.Budget;
import com.caldazo.pig.database.entity.Record;
import com.caldazo.pig.database.entity.RecordType;
import com.caldazo.pig.report.FinanceRepositoryImpl;
import com.caldazo.pig.ui.home.HomeActivity;
import com.caldazo.pig.ui.record.RecordAddActivity;
import com.caldazo.walkr.theme.ThemeManager;
import com.caldazo.walkr.ui.PrefsStore;
import com.caldazo.walkr.ui.ThemeColorUtils;
import com.caldazo.walkr.ui.ViewUtils;
import java.math.BigDecimal;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * The five home-screen widgets, placed the way a launcher places them (bind + update broadcast),
 * after records are saved through the app's repository. The widgets draw their text into
 * bitmaps: each shown bitmap is compared with one drawn from the expected text.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = WidgetsTest.Launcher.class)
public class WidgetsTest {
  /**
   * Record kinds, passed both to the record-type lookup and to insertRecord; 1 is also what the
   * pie setup screen stores as its type once income is chosen.
   */
  private static final int EXPENSE = 0;
  private static final int INCOME = 1;

  private PigApp app;
  private ShadowAppWidgetManager widgets;
  private FinanceRepositoryImpl repository;
  /**
   * Each place or setUpWidget call takes the next id; JUnit makes a new instance for every test,
   * so ids start again at 1 in each one.
   */
  private int nextId = 1;

  @Before
  public void setUp() throws Exception {
    app = (PigApp) RuntimeEnvironment.getApplication();
    // save looks up record types and assets by name and id, so the seeded rows must exist before
    // any test saves.
    AppTestSupport.awaitSeeded();
    widgets = shadowOf(AppWidgetManager.getInstance(app));
    // Uses the same database singleton that save reads its record types from.
    repository = new FinanceRepositoryImpl(AppDatabase.getInstance());
  }

  @Test
  public void recordWidgetShowsTheLastSavedRecordAndOpensTheAddScreen() throws Exception {
    int id = place(WidgetRecord.class);
    // the app's queries must keep updating after a garbage collection
    System.gc();
    // Amounts are hundredths, so 800 is shown as "8". The record is dated a minute back so that
    // the bus record saved next is the latest one.
    save(EXPENSE, R.string.type_default_cafe, 1, 800, new Date(System.currentTimeMillis() - 60_000));
    redrawWhen(() -> PrefsStore.INSTANCE.getLong("key_last_record_amount", 0) == 800);
    assertText(id, R.id.amount, "8", R.dimen.text_size_h1, 2);
    assertText(id, R.id.asset_name, app.getString(R.string.home_assets_default), R.dimen.text_size_small, 5);
    System.gc();
    // Asset 2 is expected to show as the credit asset. The month's expense becomes 800 + 1250 =
    // 2050, and 1250 is shown as "12.5".
    save(EXPENSE, R.string.type_default_bus, 2, 1250, new Date());
    redrawWhen(() -> PrefsStore.INSTANCE.getLong("key_month_expense", 0) == 2050
        && PrefsStore.INSTANCE.getLong("key_last_record_amount", 0) == 1250);

    assertText(id, R.id.amount, "12.5", R.dimen.text_size_h1, 2);
    assertText(id, R.id.type_name, app.getString(R.string.type_default_bus), R.dimen.text_size_small, 5);
    assertText(id, R.id.asset_name, app.getString(R.string.home_assets_credit), R.dimen.text_size_small, 5);
    // the asset's pill ends inside the card
    ViewGroup card = (ViewGroup) widgets.getViewFor(id);
    // Lays the card out as an exact square of the middle widget size, so that child positions are
    // real before the pill's bounds are read.
    int size = app.getResources().getDimensionPixelSize(R.dimen.widget_middle_size);
    card.measure(View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY));
    card.layout(0, 0, size, size);
    Rect pill = new Rect();
    View asset = card.findViewById(R.id.asset_background);
    asset.getDrawingRect(pill);
    // Moves the pill's rectangle from its own coordinates into the card's, so its bottom can be
    // compared with the card's height.
    card.offsetDescendantRectToMyCoords(asset, pill);
    assertTrue(pill.toShortString(), pill.bottom <= size);
    assertTapOpens(id, RecordAddActivity.class);
  }

  @Test
  public void deletingTheLastRecordAndChangingTheThemeRedrawTheWidgets() throws Exception {
    int id = place(WidgetRecord.class);
    save(EXPENSE, R.string.type_default_cafe, 1, 800, new Date(System.currentTimeMillis() - 60_000));
    save(EXPENSE, R.string.type_default_bus, 2, 1250, new Date());
    LiveData<List<RecordBean>> records = repository.getAllRecords();
    // An observer keeps the LiveData active; without one its value would not be filled in.
    records.observeForever(list -> { });
    AppTestSupport.waitFor(() -> records.getValue() != null && records.getValue().size() == 2);
    // The test expects item 0 to be the later bus record, because after the delete the widget must
    // fall back to the 800 cafe record.
    AppTestSupport.query(() -> repository.deleteRecord(records.getValue().get(0)).blockingGet());
    redrawWhen(() -> PrefsStore.INSTANCE.getLong("key_last_record_amount", 0) == 800);
    assertText(id, R.id.amount, "8", R.dimen.text_size_h1, 2);
    assertText(id, R.id.type_name, app.getString(R.string.type_default_cafe), R.dimen.text_size_small, 5);

    // The theme screen's path: the chosen theme is stored, then applied.
    int before = ThemeManager.getInstance().getExpenseColor();
    PrefsStore.INSTANCE.commitString("KEY_THEME", "theme_blue");
    ThemeManager.getInstance().refreshTheme();
    // The condition is already true, so this only settles and runs the pending redraw after the
    // theme change.
    redrawWhen(() -> true);
    int indicator = ((ColorDrawable) widgets.getViewFor(id).findViewById(R.id.indicator).getBackground()).getColor();
    assertNotEquals(before, indicator);
    assertEquals(ThemeManager.getInstance().getExpenseColor(), indicator);
  }

  @Test
  public void budgetWidgetShowsMonthExpenseAndTheBudgetLeft() throws Exception {
    int id = place(WidgetBudget.class);
    AppTestSupport.query(() -> {
      // A budget of 10000 hundredths, shown as 100.
      repository.insertBudget(new Budget(new Date(), new BigDecimal(10000))).blockingAwait();
      return null;
    });
    save(EXPENSE, R.string.type_default_eat, 1, 2500, new Date());
    redrawWhen(() -> PrefsStore.INSTANCE.getLong("key_month_expense", 0) == 2500
        && PrefsStore.INSTANCE.getLong("key_current_budget", 0) == 10000);

    // Expense 2500 is shown as "25". What remains is 10000 − 2500 = 7500, shown as "75", and 7500
    // / 10000 gives a percent of 75.
    assertText(id, R.id.expense, "25", R.dimen.text_size_h1, 2);
    assertText(id, R.id.remain, "75", R.dimen.text_size_large, 5);
    assertText(id, R.id.percent, "75", R.dimen.text_size_large, 5);
    assertTapOpens(id, HomeActivity.class);
  }

  @Test
  public void fastWidgetOpensTheAddScreen() throws Exception {
    int id = place(WidgetFast.class);
    // This widget has no figures; the test only needs a non-empty background bitmap.
    assertTrue(shown(id, R.id.background).getWidth() > 0);
    assertTapOpens(id, RecordAddActivity.class);
  }

  @Test
  public void pieWidgetShowsTheChosenPeriodAndKindWithALegend() throws Exception {
    // The setup screen, opened by the launcher with the new widget's id: income of the year.
    int id = nextId++;
    WidgetPieActivity setup = setUpWidget(id, WidgetPie.class, WidgetPieActivity.class, R.id.year_check, R.id.income_check);
    assertEquals(id, shadowOf(setup).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
    // The defaults passed here (1 and 0) differ from the expected values, so a pass proves the
    // setup screen wrote year (2) and income (1).
    assertEquals(2, PrefsStore.INSTANCE.getInt("key_widget_config_pie_time", 1));
    assertEquals(1, PrefsStore.INSTANCE.getInt("key_widget_config_pie_type", 0));

    // Income totals 30000 + 10000 = 40000, shown as "400". Salary is 30000 / 40000 = 75.0%, and
    // awards is 10000, shown as "100". The 999 expense must not count.
    save(INCOME, R.string.type_income_salary, 1, 30000, new Date());
    save(INCOME, R.string.type_income_awards, 1, 10000, new Date());
    save(EXPENSE, R.string.type_default_eat, 1, 999, new Date());
    // Waits for the stored yearly-income pie string as well as the total, since the legend is
    // drawn from that string.
    redrawWhen(() -> PrefsStore.INSTANCE.getLong("key_yearly_income", 0) == 40000
        && PrefsStore.INSTANCE.getString("key_pie_yearly_income_value", "").contains("*"));

    assertText(id, R.id.title, app.getString(R.string.widget_pie_title_year_income), R.dimen.text_size_h2, 5);
    assertText(id, R.id.amount, "400", R.dimen.text_size_h2, 2);
    assertText(id, R.id.hint_name_1, app.getString(R.string.type_income_salary), R.dimen.text_size_small, 5);
    assertText(id, R.id.hint_percent_1, "75.0%", R.dimen.text_size_small, 5);
    assertText(id, R.id.hint_name_2, app.getString(R.string.type_income_awards), R.dimen.text_size_small, 5);
    assertText(id, R.id.hint_value_2, "100", R.dimen.text_size_small, 5);
    // Only two income types have records, so the third legend slot shows the empty marker.
    assertText(id, R.id.hint_name_3, "----", R.dimen.text_size_small, 5);
  }

  @Test
  public void todayWidgetShowsTheDayChosenOnItsSetupScreen() throws Exception {
    int id = nextId++;
    setUpWidget(id, WidgetToday.class, WidgetTodayActivity.class, R.id.day_check);
    // Choosing the day option stores 0; the default of 1 passed here would make a missing write
    // fail the test.
    assertEquals(0, PrefsStore.INSTANCE.getInt("key_widget_config_today_time", 1));

    // Yesterday's record counts for the month (unless today is the 1st) but not for the day.
    save(EXPENSE, R.string.type_default_eat, 1, 4000, new Date(System.currentTimeMillis() - 86_400_000L));
    // Today's expense is 1500 ("15") and income is 2000 ("20"), so the balance is 2000 − 1500 =
    // 500 ("5"). The 4000 dated a day back must be left out of the day's figures.
    save(EXPENSE, R.string.type_default_eat, 1, 1500, new Date());
    save(INCOME, R.string.type_income_salary, 1, 2000, new Date());
    redrawWhen(() -> PrefsStore.INSTANCE.getLong("key_day_expense", 0) == 1500
        && PrefsStore.INSTANCE.getLong("key_day_income", 0) == 2000);

    assertText(id, R.id.title, app.getString(R.string.widget_today_title_day), R.dimen.text_size_h1, 5);
    assertText(id, R.id.expense, "15", R.dimen.text_size_h1, 2);
    assertText(id, R.id.income, "20", R.dimen.text_size_large, 5);
    assertText(id, R.id.balance, "5", R.dimen.text_size_large, 5);
    assertTapOpens(id, HomeActivity.class);
  }

  /**
   * Binds a new widget and opens its setup screen with the widget's id, as the launcher does, then
   * taps the given choices and confirms.
   */
  private <T extends Activity> T setUpWidget(int id, Class<? extends AppWidgetProvider> provider, Class<T> screen,
      int... choices) {
    // The id is bound to the provider before the setup screen opens, so the screen's update can
    // find the widget.
    widgets.bindAppWidgetId(id, new ComponentName(app, provider));
    Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
        .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
    // setup() takes the activity through create, start and resume, so its views exist before they
    // are clicked.
    T setup = Robolectric.buildActivity(screen, configure).setup().get();
    for (int choice : choices) {
      setup.findViewById(choice).performClick();
    }
    // Confirm is clicked last, after every choice has been made, so the stored configuration
    // includes them.
    setup.findViewById(R.id.confirm_button).performClick();
    return setup;
  }

  /** Binds a new widget of the provider and sends the update broadcast, as the launcher does. */
  private int place(Class<? extends AppWidgetProvider> provider) {
    int id = nextId++;
    ComponentName component = new ComponentName(app, provider);
    widgets.bindAppWidgetId(id, component);
    // An explicit component delivers the update only to this provider, for just the new id.
    app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
        .setComponent(component)
        .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {id}));
    // Runs the receiver's onUpdate, which is posted to the main looper, before the id is returned.
    shadowOf(Looper.getMainLooper()).idle();
    return id;
  }

  /**
   * If no record type of that kind has the given localized name, findByTypeAndName yields nothing
   * and getId throws inside the query.
   */
  private void save(int kind, int typeName, int assetsId, long cents, Date time) {
    AppTestSupport.query(() -> {
      AppDatabase db = AppDatabase.getInstance();
      Record record = new Record();
      record.setMoney(BigDecimal.valueOf(cents));
      record.setTime(time);
      record.setCreateTime(new Date());
      record.setRecordTypeId(db.recordTypeDao().findByTypeAndName(kind, app.getString(typeName)).getId());
      record.setAssetsId(assetsId);
      repository.insertRecord(kind, record).blockingAwait();
      return null;
    });
  }

  /** Waits for the app's stored figures, then lets WidgetManager's delayed redraw run. */
  private void redrawWhen(java.util.function.BooleanSupplier stored) throws Exception {
    // Waits for the stored figures first, then lets background work finish. Moving the main
    // looper's clock two seconds ahead runs posted work that is due within that time.
    AppTestSupport.waitFor(stored);
    AppTestSupport.settle();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
  }

  private Bitmap shown(int id, int viewId) {
    ImageView view = widgets.getViewFor(id).findViewById(viewId);
    // Every checked view must hold a BitmapDrawable; any other drawable makes the cast throw.
    return ((BitmapDrawable) view.getDrawable()).getBitmap();
  }

  private void assertText(int id, int viewId, String text, int sizeDimen, int colorMode) {
    // colorMode selects the theme colour: 2 for headline amounts and 5 for secondary text in these
    // tests. sameAs requires the same size, config and pixels.
    Bitmap expected = ViewUtils.createTextBitmap(app, text,
        app.getResources().getDimensionPixelOffset(sizeDimen), ThemeColorUtils.getThemeColor(colorMode));
    assertTrue("widget does not show " + text, expected.sameAs(shown(id, viewId)));
  }

  private void assertTapOpens(int id, Class<?> activity) {
    widgets.getViewFor(id).findViewById(R.id.background).performClick();
    // Lets the click's pending intent be delivered before the started activity is read.
    shadowOf(Looper.getMainLooper()).idle();
    // If the tap started nothing, this returns null and the next line throws.
    Intent started = shadowOf(app).getNextStartedActivity();
    assertEquals(activity.getName(), started.getComponent().getClassName());
  }

  /**
   * The launcher's side of updateAppWidget(provider, views), which the app calls and Robolectric's
   * shadow leaves out: the views go to every placed widget of that provider.
   */
  @Implements(AppWidgetManager.class)
  public static class Launcher extends ShadowAppWidgetManager {
    @Implementation
    protected void updateAppWidget(ComponentName provider, RemoteViews views) {
      // Resolves all ids bound to the provider and hands them to the id-based overload, which
      // records the views for each one.
      updateAppWidget(getAppWidgetIds(provider), views);
    }
  }
}
