package com.caldazo.pig.backup;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import com.caldazo.pig.AppTestSupport;
import com.caldazo.pig.R;
import com.caldazo.pig.database.AppDatabase;
import com.caldazo.pig.database.entity.Record;
import com.caldazo.pig.ui.home.HomeActivity;
import com.caldazo.walkr.theme.ThemeTabLayout;
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The settings tab as the user opens it, and records stored the way the app stores them. */
final class SettingsTestSupport {
  private SettingsTestSupport() {}

  /**
   * The controller of the last opened home screen, kept so close() can tear it down. Opening twice
   * without close() drops the earlier controller without destroying it.
   */
  private static ActivityController<HomeActivity> open;

  /** Starts the app from the launcher, waits for its first-run data and opens the settings tab. */
  static HomeActivity openSettingsTab() throws InterruptedException {
    Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
        .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    open = Robolectric.buildActivity(HomeActivity.class, launch).setup();
    HomeActivity activity = open.get();
    AppTestSupport.awaitSeeded();
    ThemeTabLayout tabs = activity.findViewById(R.id.bottom_tab);
    // Index 3, the fourth tab, is the settings tab.
    tabs.getChildAt(3).performClick();
    // The click only posts the switch to the main looper. Idling runs it, so the tab's views exist
    // before the activity is returned.
    shadowOf(Looper.getMainLooper()).idle();
    return activity;
  }

  /** Closes the tab, so its presenters leave the event bus before the next test. */
  static void close() {
    if (open != null) {
      open.pause().stop().destroy();
      open = null;
    }
  }

  /** The setting row (setting_item_go / setting_item_switch) whose title is the given string. */
  static View row(View root, int titleRes) {
    TextView title = AppTestSupport.findText(root, root.getContext().getString(titleRes));
    if (title == null) {
      throw new AssertionError("no row " + root.getContext().getString(titleRes));
    }
    // The title sits two levels below its row, so its parent's parent is the row that takes the
    // clicks.
    return (View) title.getParent().getParent();
  }

  /** Noon of the given day of this month, shifted by monthOffset months. */
  static Date day(int monthOffset, int dayOfMonth) {
    Calendar c = Calendar.getInstance();
    // Starting from the 1st, the month shift does not depend on today's day of the month.
    c.set(Calendar.DAY_OF_MONTH, 1);
    c.add(Calendar.MONTH, monthOffset);
    // Calendar is lenient, so a day past the month's end rolls over. For example, 31 in a 30-day
    // month gives the 1st of the next month.
    c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
    // Noon keeps the date well clear of both midnights, so a time-zone or daylight shift cannot
    // move it to another day.
    c.set(Calendar.HOUR_OF_DAY, 12);
    c.set(Calendar.MINUTE, 0);
    c.set(Calendar.SECOND, 0);
    c.set(Calendar.MILLISECOND, 0);
    return c.getTime();
  }

  /** The id (column 0) and name (column 1) of the first row of a seeded table. */
  static String[] firstRow(String sql) {
    return AppTestSupport.query(() -> {
      try (Cursor c = AppDatabase.getInstance().getOpenHelper().getReadableDatabase().query(sql)) {
        // The table must have at least one row. On an empty one moveToFirst is false and the
        // getString calls throw.
        c.moveToFirst();
        return new String[] {c.getString(0), c.getString(1)};
      }
    });
  }

  /** Stores a record in hundredths, entered on its own date. */
  static void addRecord(Date time, long hundredths, String typeId, String assetId, String remark) {
    Record record = new Record();
    // valueOf(long) gives scale 0, so 1250 is stored as 1250, which is 12.50 in hundredths.
    record.setMoney(BigDecimal.valueOf(hundredths));
    record.setTime(time);
    // entered now, whatever its date: a back-dated bill for a date in the past
    record.setCreateTime(new Date());
    // The ids are decimal strings, as firstRow returns them. Anything else throws
    // NumberFormatException.
    record.setRecordTypeId(Integer.parseInt(typeId));
    record.setAssetsId(Integer.parseInt(assetId));
    record.setRemark(remark);
    AppTestSupport.query(() -> {
      AppDatabase.getInstance().recordDao().insert(record);
      return null;
    });
  }
}
