package com.caldazo.pig.backup2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
import java.math.BigDecimal;
import java.time.Duration;
import java.util.Date;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** What the backup tests share: the settings tab's rows, their dialogs, records and the restart. */
final class BackupTestSupport {
  private BackupTestSupport() {}

  static ActivityController<HomeActivity> startHome(Intent intent) throws InterruptedException {
    ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, intent).setup();
    AppTestSupport.awaitSeeded();
    return home;
  }

  /** Opens the settings tab and returns the rows of the group with this title. */
  static ViewGroup settingRows(HomeActivity home, int groupTitle) {
    ThemeTabLayout tabs = home.findViewById(R.id.bottom_tab);
    tabs.getChildAt(3).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    View title = findText(home.getWindow().getDecorView(), home.getString(groupTitle));
    assertNotNull(title);
    return ((View) title.getParent()).findViewById(R.id.item_container);
  }

  static TextView findText(View view, String text) {
    if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
      return (TextView) view;
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        TextView found = findText(((ViewGroup) view).getChildAt(i), text);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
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
    for (int i = 0; i < 600 && !expected.equals(content(dialog)); i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      Thread.sleep(10);
    }
    assertEquals(expected, content(dialog));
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
   * After a restore the loading dialog's button restarts the app: the restart's intent is taken
   * from the shadow, the app's data layer starts again (a new database connection, as in a new
   * process) and the intent opens the home screen, which is returned with its records tab shown.
   */
  static HomeActivity restart(ActivityController<HomeActivity> old, Dialog loading) throws InterruptedException {
    loading.findViewById(R.id.confirm).performClick();
    Intent next = shadowOf(old.get()).getNextStartedActivity();
    assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    old.pause().stop().destroy();
    RuntimeEnvironment.getApplication().onCreate();
    HomeActivity home = startHome(next).get();
    AppTestSupport.settle();
    return home;
  }
}
