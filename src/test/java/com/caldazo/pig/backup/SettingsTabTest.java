/*
 * Robolectric tests that open the settings tab of the home screen, click rows found by their title
 * string, and check the activity started, the dialog shown or the preference stored. Each test
 * begins by opening the tab through SettingsTestSupport, and the After hook closes it again.
 * Months, themes and pie switches are read back through PrefsStore keys. The fingerprint test sets
 * up the shadowed fingerprint and keyguard services before the tab is opened, so the lock switch
 * can be turned on.
 */
package com.caldazo.pig.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;
import com.caldazo.pig.AppTestSupport;
import com.caldazo.pig.R;
import com.caldazo.pig.database.bean.RecordBean;
import com.caldazo.pig.ui.home.HomeActivity;
import com.caldazo.pig.ui.lock.LockActivity;
import com.caldazo.pig.ui.record.ReimburseActivity;
import com.caldazo.pig.ui.statistics.StatisticsViewModel;
import com.caldazo.pig.ui.type.TypeManageActivity;
import com.caldazo.walkr.model.SettingItem;
import com.caldazo.walkr.presenter.PresenterManager;
import com.caldazo.walkr.setting.DarkModePresenter;
import com.caldazo.walkr.setting.ThemePresenter;
import com.caldazo.walkr.theme.ThemeManager;
import com.caldazo.walkr.ui.PrefsStore;
import com.caldazo.walkr.view.InputDialog;
import com.caldazo.walkr.view.MoreAppsActivity;
import com.caldazo.walkr.view.UpgradeDialog;
import java.util.Calendar;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowKeyguardManager;
import org.robolectric.shadow.api.Shadow;

/** The settings tab's manage, theme and about rows, and the fingerprint lock. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class SettingsTabTest {
  /**
   * Runs after every test so the settings tab opened by that test is closed before the next one
   * starts.
   */
  @After
  public void closeTab() {
    SettingsTestSupport.close();
  }


  @Test
  public void manageRowsOpenScreensSetTheMonthStartAndGatePies() throws Exception {
    HomeActivity activity = SettingsTestSupport.openSettingsTab();
    View root = activity.getWindow().getDecorView();
    SettingsTestSupport.row(root, R.string.setting_type_title).performClick();
    // getNextStartedActivity takes the oldest intent off the shadow's queue, so the next check
    // sees the reimburse start and not this one again.
    assertEquals(TypeManageActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    SettingsTestSupport.row(root, R.string.setting_reimburse_title).performClick();
    assertEquals(ReimburseActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

    // Expenses on the 10th and the 20th of this month.
    String[] type = SettingsTestSupport.firstRow("SELECT id, name FROM RecordType WHERE type = 0 AND parent_id = -1 ORDER BY id");
    String[] asset = SettingsTestSupport.firstRow("SELECT id, name FROM Assets ORDER BY id");
    // The two expenses sum to 3000, which the home total reaches only while the month still begins
    // on the default 1st and so covers both days.
    SettingsTestSupport.addRecord(SettingsTestSupport.day(0, 10), 1000, type[0], asset[0], null);
    SettingsTestSupport.addRecord(SettingsTestSupport.day(0, 20), 2000, type[0], asset[0], null);
    AppTestSupport.waitFor(() -> PrefsStore.getLong("key_month_expense", 0) == 3000);

    View monthRow = SettingsTestSupport.row(root, R.string.setting_month_begin_title);
    monthRow.performClick();
    InputDialog input = (InputDialog) ShadowDialog.getLatestDialog();
    // Each refused entry leaves the dialog open and the stored start at its default 1; the empty
    // string checks that a blank field is refused rather than parsed.
    for (String refused : new String[] {"0", "29", ""}) {
      input.getEditText().setText(refused);
      input.findViewById(R.id.button_positive).performClick();
      assertTrue(input.isShowing());
      assertEquals(1, PrefsStore.getInt("month_begin", 1));
    }
    // A valid day closes the dialog, stores 15 and rewrites the row's content with the ordinal
    // suffix appended to the number.
    input.getEditText().setText("15");
    input.findViewById(R.id.button_positive).performClick();
    assertFalse(input.isShowing());
    assertEquals(15, PrefsStore.getInt("month_begin", 1));
    assertEquals(activity.getString(R.string.setting_month_begin_content, "15" + activity.getString(R.string.setting_month_begin_th)),
        ((TextView) monthRow.findViewById(R.id.item_content)).getText().toString());
    // Home: this accounting month now runs from the 15th, so it holds one of the two expenses.
    long expected = Calendar.getInstance().get(Calendar.DAY_OF_MONTH) >= 15 ? 2000 : 1000;
    // For example, on the 17th the accounting month began on the 15th and holds only the expense
    // on the 20th, 2000. On the 5th it runs from last month's 15th to this month's 14th and holds
    // only the 10th, 1000.
    AppTestSupport.waitFor(() -> PrefsStore.getLong("key_month_expense", 0) == expected);
    // Statistics: the calendar month shown is the 15th of this month to the 14th of the next.
    Calendar now = Calendar.getInstance();
    // Built with the activity's own factory so the view model reads the same database the records
    // were added to.
    StatisticsViewModel statistics = ViewModelProviders.of(activity, activity.getViewModelFactory()).get(StatisticsViewModel.class);
    // A one-element array lets the observer lambda hand the list back, because a plain local would
    // have to be effectively final.
    List<RecordBean>[] month = new List[1];
    statistics.getMonthRecords(now.get(Calendar.YEAR), now.get(Calendar.MONTH)).observe(activity, list -> month[0] = list);
    AppTestSupport.waitFor(() -> month[0] != null);
    // With the month starting on the 15th, this month's range runs from the 15th to the 14th of
    // the next. That leaves only the expense on the 20th, giving one record of 2000.
    assertEquals(1, month[0].size());
    assertEquals(2000, month[0].get(0).getMoney().intValue());

    // The pie switches are pro features: the upgrade dialog answers and they stay off.
    for (int title : new int[] {R.string.setting_pie_title, R.string.setting_assets_pie_title}) {
      // Each pie row carries its own switch, found inside the row so the two switches are not
      // mixed up.
      CompoundButton pie = SettingsTestSupport.row(root, title).findViewById(R.id.switch_button);
      pie.performClick();
      assertTrue(ShadowDialog.getLatestDialog() instanceof UpgradeDialog);
      // The click is answered by the upgrade dialog and the switch is put back, so it reads
      // unchecked.
      assertFalse(pie.isChecked());
    }
    // Neither pie key was written, so both read back as the false default.
    assertFalse(PrefsStore.getBoolean("KEY_PIE_ENABLE", false) || PrefsStore.getBoolean("KEY_ASSETS_PIE_ENABLE", false));
  }

  @Test
  public void themeAndDarkModeAreBehindTheUpgradeAndApplyToThemedViews() throws Exception {
    HomeActivity activity = SettingsTestSupport.openSettingsTab();
    View root = activity.getWindow().getDecorView();
    root.findViewById(R.id.theme_blue).performClick();
    Dialog upgrade = ShadowDialog.getLatestDialog();
    assertTrue(upgrade instanceof UpgradeDialog);
    // Dismissed so that the dark-mode row's click below can be told apart by a different latest
    // dialog.
    upgrade.dismiss();
    SettingsTestSupport.row(root, R.string.setting_dark_title).performClick();
    // A new dialog proves the dark-mode row raised its own upgrade prompt rather than the theme
    // one being reused.
    assertNotSame(upgrade, ShadowDialog.getLatestDialog());
    assertTrue(ShadowDialog.getLatestDialog() instanceof UpgradeDialog);

    // Behind the check: the same rows as the pro package binds them (not vip).
    ViewGroup container = new android.widget.LinearLayout(activity);
    ((ViewGroup) activity.findViewById(android.R.id.content)).addView(container);
    // Binds the theme and dark-mode presenters straight into a fresh container added to the
    // content view, so their clicks run without the upgrade check.
    new PresenterManager(container).addPresenter(new ThemePresenter()).addPresenter(new DarkModePresenter())
        .bindAll(new SettingItem(666000, false));
    container.findViewById(R.id.theme_blue).performClick();
    // The blue tile both stores its name under KEY_THEME and switches ThemeManager's current
    // colour to the blue primary.
    assertEquals("theme_blue", PrefsStore.getString("KEY_THEME", ""));
    assertEquals(ContextCompat.getColor(activity, R.color.blue_primary), ThemeManager.getInstance().getThemeColor());

    SettingsTestSupport.row(container, R.string.setting_dark_title).performClick();
    // Picks the night option in the dialog the dark-mode row opened.
    ShadowDialog.getLatestDialog().findViewById(R.id.night_radio).performClick();
    assertTrue(PrefsStore.getBoolean("KEY_NIGHT_MODE", false));
    TextView title = AppTestSupport.findText(root, activity.getString(R.string.setting_type_title));
    // The original settings row title, outside the new container, is recoloured to the night text
    // colour once night mode is stored.
    assertEquals(ContextCompat.getColor(activity, R.color.night_text_color), title.getCurrentTextColor());
  }

  @Test
  public void aboutRowsAndMoreAppsOpenStorePages() throws Exception {
    HomeActivity activity = SettingsTestSupport.openSettingsTab();
    View root = activity.getWindow().getDecorView();
    SettingsTestSupport.row(root, R.string.setting_rate_title).performClick();
    Intent rate = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, rate.getAction());
    // The rate row asks the store for this app's own package through a market details link.
    assertEquals("market://details?id=" + activity.getPackageName(), rate.getDataString());
    SettingsTestSupport.row(root, R.string.setting_more_title).performClick();
    assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());

    // MoreAppsActivity is built on its own; its adapter holds six entries.
    MoreAppsActivity more = Robolectric.buildActivity(MoreAppsActivity.class).setup().get();
    RecyclerView list = more.findViewById(R.id.recycler_view);
    assertEquals(6, list.getAdapter().getItemCount());
    // Running the main looper lets the RecyclerView lay out its children, without which getChildAt
    // would return null.
    shadowOf(Looper.getMainLooper()).idle();
    // The second entry's action button opens the store page for that entry's package.
    list.getChildAt(1).findViewById(R.id.action).performClick();
    Intent store = shadowOf(more).getNextStartedActivity();
    assertEquals("market://details?id=com.caldazo.marvel", store.getDataString());
  }

  @Test
  public void fingerprintLockGuardsTheAppStart() throws Exception {
    Context app = RuntimeEnvironment.getApplication();
    // The feature flag, detected hardware and one enrolled finger are all set before the tab
    // opens, so the lock switch can be turned on.
    shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
    ShadowFingerprintManager fingerprints = Shadow.extract(app.getSystemService(FingerprintManager.class));
    fingerprints.setIsHardwareDetected(true);
    fingerprints.setDefaultFingerprints(1);

    HomeActivity activity = SettingsTestSupport.openSettingsTab();
    CompoundButton lock = SettingsTestSupport.row(activity.getWindow().getDecorView(), R.string.setting_lock_title)
        .findViewById(R.id.switch_button);
    lock.performClick();
    assertTrue(PrefsStore.getBoolean("KEY_FINGERPRINT_ENABLE", false));

    // With the lock on, the app opens on the lock screen.
    HomeActivity locked = Robolectric.buildActivity(HomeActivity.class).setup().get();
    // A cold start with the lock on finishes the home screen at once and starts the lock screen
    // instead.
    assertTrue(locked.isFinishing());
    assertEquals(LockActivity.class.getName(), shadowOf(locked).getNextStartedActivity().getComponent().getClassName());
    // So does a start from outside the app that claims the lock was passed.
    HomeActivity claimed = Robolectric.buildActivity(HomeActivity.class,
        new Intent().putExtra("key_fingerprint_success", true)).setup().get();
    // An intent from outside carrying key_fingerprint_success still ends in a finishing home
    // screen, so the extra alone does not pass the lock.
    assertTrue(claimed.isFinishing());
    LockActivity lockActivity = Robolectric.buildActivity(LockActivity.class).setup().get();
    // A successful fingerprint match on the shadow makes the lock screen open the home screen.
    fingerprints.authenticationSucceeds();
    assertUnlocked(lockActivity);

    // The device credential unlocks too.
    ShadowKeyguardManager keyguard = shadowOf(app.getSystemService(KeyguardManager.class));
    keyguard.setIsDeviceSecure(true);
    // Marking the device and keyguard secure gives the credential path a secured device to confirm
    // against.
    keyguard.setIsKeyguardSecure(true);
    LockActivity credential = Robolectric.buildActivity(LockActivity.class).setup().get();
    credential.findViewById(R.id.screen_lock).performClick();
    // The screen-lock button starts a confirmation for a result; answering it with RESULT_OK
    // stands for a correct PIN or pattern.
    Intent confirm = shadowOf(credential).getNextStartedActivityForResult().intent;
    shadowOf(credential).receiveResult(confirm, Activity.RESULT_OK, null);
    assertUnlocked(credential);

    // With no finger enrolled any more, the lock turns itself off and says so.
    fingerprints.setDefaultFingerprints(0);
    // With no enrolled finger left, the home screen stays open and clears KEY_FINGERPRINT_ENABLE.
    // The latest dialog then shows the lock-disabled message.
    HomeActivity unlocked = Robolectric.buildActivity(HomeActivity.class).setup().get();
    assertFalse(unlocked.isFinishing());
    assertFalse(PrefsStore.getBoolean("KEY_FINGERPRINT_ENABLE", true));
    assertEquals(activity.getString(R.string.lock_fingerprint_disable),
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content)).getText().toString());
  }

  /**
   * Checks that the lock screen started the home screen, that this exact intent opens a home
   * screen which does not finish, unlike the outside start above, and that the lock screen
   * finishes itself.
   */
  private static void assertUnlocked(Activity lock) {
    Intent home = shadowOf(lock).getNextStartedActivity();
    assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
    assertFalse(Robolectric.buildActivity(HomeActivity.class, home).setup().get().isFinishing());
    assertTrue(lock.isFinishing());
  }
}
