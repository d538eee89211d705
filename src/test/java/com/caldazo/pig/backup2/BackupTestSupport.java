package com.caldazo.pig.backup2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.caldazo.pig.AppTestSupport;
import com.caldazo.pig.R;
import com.caldazo.pig.database.AppDatabase;
import com.caldazo.pig.database.entity.Record;
import com.caldazo.pig.ui.home.HomeActivity;
import com.caldazo.walkr.theme.ThemeTabLayout;
import com.caldazo.walkr.ui.PrefsStore;
import java.math.BigDecimal;
import java.time.Duration;
import java.util.Date;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What the backup tests share: the settings tab's rows, their dialogs, records and the restart. */
final class BackupTestSupport {
  private BackupTestSupport() {}

  static ActivityController<HomeActivity> startHome(Intent intent) throws InterruptedException {
    ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, intent).setup();
    // Setup alone does not wait for the first-run data, and tests that add or read records need it
    // in place.
    AppTestSupport.awaitSeeded();
    return home;
  }

  /** Opens the settings tab and returns the rows of the group with this title. */
  static ViewGroup settingRows(HomeActivity home, int groupTitle) {
    ThemeTabLayout tabs = home.findViewById(R.id.bottom_tab);
    tabs.getChildAt(3).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    View title = AppTestSupport.findText(home.getWindow().getDecorView(), home.getString(groupTitle));
    assertNotNull(title);
    // The group's title and its item_container share a parent, so the rows are looked up from
    // there.
    return ((View) title.getParent()).findViewById(R.id.item_container);
  }

  static Dialog latestDialog() {
    return ShadowDialog.getLatestDialog();
  }

  static void clickPositive(Dialog dialog) {
    dialog.findViewById(R.id.button_positive).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  static String content(Dialog dialog) {
    return ((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString();
  }

  /** Lets the job run in the background and the clock pass until the dialog says this. */
  static void awaitContent(Dialog dialog, int text) throws InterruptedException {
    String expected = dialog.getContext().getString(text);
    // At most 600 rounds. Each one moves the main looper's clock 100 ms (about 60 s in all) and
    // sleeps 10 ms of real time so the background job can make progress.
    for (int i = 0; i < 600 && !expected.equals(content(dialog)); i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      Thread.sleep(10);
    }
    // After a timeout this reports the dialog's last text against the expected one.
    assertEquals(expected, content(dialog));
  }

  /**
   * Turns the auto backup switch (the group's fourth row) on, checks it is kept under this key, and
   * opens the home screen again, which backs up and toasts this text.
   */
  static void autoBackupOnNextStart(ActivityController<HomeActivity> first, ViewGroup rows, String key, int toast)
      throws InterruptedException {
    // Index 3 is the group's fourth row, the auto backup switch.
    rows.getChildAt(3).findViewById(R.id.switch_button).performClick();
    assertTrue(PrefsStore.INSTANCE.getBoolean(key, false));
    // The first home screen is gone before the second one starts, and it is the second start that
    // runs the automatic backup.
    first.pause().stop().destroy();
    startHome(null);
    String done = RuntimeEnvironment.getApplication().getString(toast);
    // The backup runs off the main thread, so the toast is polled for instead of being read once.
    AppTestSupport.waitFor(() -> done.equals(ShadowToast.getTextOfLatestToast()));
  }

  static void addRecord(String remark) {
    Record record = new Record();
    record.setMoney(new BigDecimal(1250));
    record.setRemark(remark);
    record.setTime(new Date());
    record.setCreateTime(new Date());
    record.setRecordTypeId(1);
    record.setAssetsId(1);
    AppTestSupport.query(() -> {
      AppDatabase.getInstance().recordDao().insert(record);
      return null;
    });
  }

  /**
   * Confirms the group's restore row (the third) and waits until the loading dialog says it is
   * done. The restore copies over the open database's files, so the app's queries (the records
   * list refreshing after a new record) finish first: SQLite's mapped -shm file read while it is
   * rewritten ends the JVM (SIGBUS).
   */
  static Dialog restore(ViewGroup rows) throws InterruptedException {
    AppTestSupport.settle();
    // Index 2 is the restore row. Its confirm dialog comes first, and the loading dialog is the
    // latest one after the positive click.
    rows.getChildAt(2).performClick();
    clickPositive(latestDialog());
    Dialog loading = latestDialog();
    awaitContent(loading, R.string.setting_restore_done);
    return loading;
  }

  /**
   * After a restore the loading dialog's button restarts the app: the restart's intent is taken
   * from the shadow, the app's data layer starts again (a new database connection, as in a new
   * process) and the intent opens the home screen, whose records tab shows the kept record and
   * not the dropped one.
   */
  static void restartShows(ActivityController<HomeActivity> old, Dialog loading, String kept, String dropped)
      throws InterruptedException {
    loading.findViewById(R.id.confirm).performClick();
    // With ShadowProcessPhoenix the restart is only a started activity, so it is read here instead
    // of ending the process.
    Intent next = shadowOf(old.get()).getNextStartedActivity();
    // The restart must open the home screen and no other activity.
    assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    old.pause().stop().destroy();
    RuntimeEnvironment.getApplication().onCreate();
    HomeActivity home = startHome(next).get();
    // The records list loads asynchronously and must settle before the texts are looked up.
    AppTestSupport.settle();
    assertNotNull(AppTestSupport.findText(home.getWindow().getDecorView(), kept));
    assertNull(AppTestSupport.findText(home.getWindow().getDecorView(), dropped));
  }
}
