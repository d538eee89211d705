package com.caldazo.pig.ui.statistics;

import static com.caldazo.pig.AppTestSupport.query;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.caldazo.pig.AppTestSupport;
import com.caldazo.pig.R;
import com.caldazo.pig.database.AppDatabase;
import com.caldazo.pig.database.entity.Record;
import com.caldazo.pig.database.entity.RecordType;
import com.caldazo.pig.report.FinanceRepositoryImpl;
import java.math.BigDecimal;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import org.robolectric.shadows.ShadowDialog;

/** What the statistics and home tests share: records stored through the app's repository, and the texts a screen shows. */
public final class Screens {
  private Screens() {}

  public static FinanceRepositoryImpl repository() {
    return new FinanceRepositoryImpl(AppDatabase.getInstance());
  }

  /** A seeded (or added) category by its shown name. */
  public static RecordType type(int kind, String name) {
    return query(() -> AppDatabase.getInstance().recordTypeDao().findByTypeAndName(kind, name));
  }

  /** Stores a record of cents on the first account, the way the record screen does. */
  public static void record(int kind, String typeName, long cents, Date time, String remark) {
    Record record = new Record();
    // cents goes in unscaled, because money is stored in cents: 1250 reads as 12.5.
    record.setMoney(BigDecimal.valueOf(cents));
    record.setRemark(remark);
    record.setTime(time);
    record.setCreateTime(time);
    record.setRecordTypeId(type(kind, typeName).getId());
    // Records made here always go on asset 1.
    record.setAssetsId(1);
    query(() -> { repository().insertRecord(kind, record).blockingAwait(); return null; });
  }

  public static Date date(int year, int month, int day) {
    Calendar c = Calendar.getInstance();
    // clear() zeroes seconds and milliseconds, so every date lands exactly at 12:00. Noon keeps a
    // date away from day boundaries. month is 0-based, as in Calendar.
    c.clear();
    c.set(year, month, day, 12, 0);
    return c.getTime();
  }

  /** Lets the data arrive and the screen draw (the tests run on a tall screen, so lists create all their rows). */
  public static void show(Activity activity) throws InterruptedException {
    AppTestSupport.settle();
    // animations (sheets sliding in, dialogs closing after a delay) run on the looper's clock
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    AppTestSupport.settle();
  }

  /** Chooses the statistics period (0 year, 1 month, 2 day) from the home banner's dialog. */
  public static void choosePeriod(Activity home, int index) throws InterruptedException {
    home.findViewById(R.id.type_container_mask).performClick();
    ViewGroup choices = ShadowDialog.getLatestDialog().findViewById(R.id.choose_container);
    choices.getChildAt(index).performClick();
    show(home);
  }

  /** The texts of the shown text views under root, in layout order. */
  public static List<String> texts(View root) {
    List<String> out = new ArrayList<>();
    collect(root, out);
    return out;
  }

  private static void collect(View view, List<String> out) {
    // Invisible and gone views are skipped along with their whole subtree.
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    // TextView subclasses such as Button and EditText count as well.
    if (view instanceof TextView) {
      out.add(((TextView) view).getText().toString());
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        collect(group.getChildAt(i), out);
      }
    }
  }

  /** The innermost view group under root whose children show label and a switch, e.g. a settings row. */
  public static View rowOf(View root, String label) {
    if (root instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) root;
      for (int i = 0; i < group.getChildCount(); i++) {
        // Children are searched first, so the innermost matching group wins over its ancestors.
        View row = rowOf(group.getChildAt(i), label);
        if (row != null) {
          return row;
        }
      }
      if (texts(root).contains(label) && root.findViewById(R.id.switch_button) != null) {
        return root;
      }
    }
    return null;
  }

  public static String text(View root, int id) {
    return ((TextView) root.findViewById(id)).getText().toString();
  }
}
