package com.caldazo.pig.ui.record;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.caldazo.pig.AppTestSupport;
import com.caldazo.pig.PigApp;
import com.caldazo.pig.R;
import com.caldazo.pig.database.AppDatabase;
import com.caldazo.pig.ui.home.HomeActivity;
import com.caldazo.pig.ui.statistics.Screens;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Drives the record screens the way a user does: keys, rows, dialogs; and reads the tables. */
final class RecordScreens {
  private RecordScreens() {}

  /**
   * Each result row becomes its column values joined by "|". A NULL column reads as "null",
   * because getString returns null and StringBuilder appends that as text.
   */
  static List<String> rows(String sql) {
    return AppTestSupport.query(() -> {
      List<String> out = new ArrayList<>();
      try (Cursor c = AppDatabase.getInstance().getOpenHelper().getReadableDatabase().query(sql)) {
        while (c.moveToNext()) {
          StringBuilder sb = new StringBuilder();
          for (int i = 0; i < c.getColumnCount(); i++) {
            sb.append(i == 0 ? "" : "|").append(c.getString(i));
          }
          out.add(sb.toString());
        }
      }
      return out;
    });
  }

  static HomeActivity home() throws Exception {
    PigApp app = (PigApp) RuntimeEnvironment.getApplication();
    // Starts home through the launcher intent, as a user would.
    Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
    AppTestSupport.awaitSeeded();
    // The tests count rows and balances from zero, so a database left over from another test fails
    // here.
    if (!rows("SELECT id FROM Record").isEmpty()) {
      throw new AssertionError("the database is not fresh");
    }
    layout(home);
    return home;
  }

  /** Starts the activity the last click asked for, with the intent it was given. */
  static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
    // This consumes the started intent. If nothing was started it is null, and getComponent
    // throws.
    Intent intent = shadowOf(from).getNextStartedActivity();
    if (!type.getName().equals(intent.getComponent().getClassName())) {
      throw new AssertionError("started " + intent.getComponent());
    }
    T activity = Robolectric.buildActivity(type, intent).setup().get();
    AppTestSupport.settle();
    layout(activity);
    // The add screen cannot save until its defaults are chosen.
    if (activity instanceof RecordAddActivity) {
      ready((RecordAddActivity) activity);
    }
    return activity;
  }

  /** Waits until the add screen has its asset and its expense category chosen. */
  static RecordAddActivity ready(RecordAddActivity add) throws Exception {
    AppTestSupport.waitFor(() -> {
      layout(add);
      // The view model is read directly, which works because this class shares its package.
      return add.viewModel.getSelectedAssets().getValue() != null
          && add.viewModel.getSecondaryType().getValue() != null;
    });
    AppTestSupport.settle();
    return add;
  }

  static RecordAddActivity addFromHome(HomeActivity home) throws Exception {
    home.findViewById(R.id.float_container).performClick();
    return next(home, RecordAddActivity.class);
  }

  /** Keys in an amount on the add screen's keypad. */
  static void keys(RecordAddActivity add, String keys) {
    int[] nums = {R.id.num_0, R.id.num_1, R.id.num_2, R.id.num_3, R.id.num_4, R.id.num_5,
        R.id.num_6, R.id.num_7, R.id.num_8, R.id.num_9};
    for (char c : keys.toCharArray()) {
      // Only digits and '.' are allowed. Any other character indexes outside nums and throws.
      add.findViewById(c == '.' ? R.id.num_dot : nums[c - '0']).performClick();
    }
  }

  /** Chooses the asset, keys in an amount, confirms it and waits for the screen to close. */
  static void save(RecordAddActivity add, String asset, String amount) throws Exception {
    add.findViewById(R.id.record_asset_container).performClick();
    pickAsset(asset);
    save(add, amount);
  }

  /** Keys in an amount, confirms it and waits for the screen to close itself. */
  static void save(RecordAddActivity add, String amount) throws Exception {
    keys(add, amount);
    add.findViewById(R.id.func_confirm).performClick();
    // The screen finishes itself only after a save. A refused amount makes waitFor fail here.
    AppTestSupport.waitFor(add::isFinishing);
    AppTestSupport.settle();
  }

  /** Lays the screen out by hand, so that pagers make their pages and lists bind their rows. */
  static void layout(Activity activity) {
    // Three passes are made, because a pass can create pages or rows that only the next pass
    // measures. The 2560 px height is tall enough that lists bind every row.
    for (int i = 0; i < 3; i++) {
      View root = activity.getWindow().getDecorView();
      root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
          View.MeasureSpec.makeMeasureSpec(2560, View.MeasureSpec.EXACTLY));
      root.layout(0, 0, 720, 2560);
      shadowOf(Looper.getMainLooper()).idle();
    }
  }

  static <F extends Fragment> F fragment(FragmentActivity activity, Class<F> type, int index) {
    int seen = 0;
    for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
      // index counts only fragments of the given type, in the fragment manager's order.
      if (type.isInstance(f) && seen++ == index) {
        return type.cast(f);
      }
    }
    throw new AssertionError("no " + type.getSimpleName() + " #" + index);
  }

  static RecyclerView list(Fragment fragment) {
    return fragment.requireView().findViewById(R.id.recycler_view);
  }

  /** The texts of each shown row, joined by '|'. */
  static List<String> texts(FragmentActivity activity, RecyclerView list) {
    layout(activity);
    List<String> out = new ArrayList<>();
    for (int i = 0; i < list.getChildCount(); i++) {
      List<String> shown = Screens.texts(list.getChildAt(i));
      // Empty texts are dropped, and a row with no text at all is left out.
      shown.removeIf(String::isEmpty);
      if (!shown.isEmpty()) {
        out.add(String.join("|", shown));
      }
    }
    return out;
  }

  /** The shown row whose view {@code id} reads {@code text}. */
  static View row(FragmentActivity activity, RecyclerView list, int id, String text) throws Exception {
    View[] found = new View[1];
    try {
      AppTestSupport.waitFor(() -> {
        layout(activity);
        for (int i = 0; i < list.getChildCount(); i++) {
          TextView v = list.getChildAt(i).findViewById(id);
          // If several rows match, the last one in the list is returned.
          if (v != null && text.contentEquals(v.getText())) {
            found[0] = list.getChildAt(i);
          }
        }
        return found[0] != null;
      });
    } catch (AssertionError e) {
      throw new AssertionError("no row with " + text + " in " + texts(activity, list));
    }
    return found[0];
  }

  /** Presses a button of the dialog shown last. */
  static Dialog press(boolean positive) throws Exception {
    Dialog dialog = ShadowDialog.getLatestDialog();
    // All the app's dialogs share these two button ids.
    dialog.findViewById(positive ? R.id.button_positive : R.id.button_negative).performClick();
    AppTestSupport.settle();
    return dialog;
  }

  /** Picks the asset named {@code name} in the chooser dialog shown last. */
  static void pickAsset(String name) throws Exception {
    ViewGroup rows = ShadowDialog.getLatestDialog().findViewById(R.id.assets_container);
    for (int i = 0; i < rows.getChildCount(); i++) {
      TextView label = rows.getChildAt(i).findViewById(R.id.assets_name);
      if (name.contentEquals(label.getText())) {
        rows.getChildAt(i).performClick();
        // The chooser closes after a delay that runs on the looper's clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        AppTestSupport.settle();
        return;
      }
    }
    throw new AssertionError("no asset " + name);
  }
}
