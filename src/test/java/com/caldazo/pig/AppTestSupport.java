package com.caldazo.pig;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.caldazo.pig.database.AppDatabase;
import com.caldazo.walkr.math.MathPieChartView;
import com.caldazo.walkr.math.RankItem;
import com.caldazo.walkr.math.ThemeColorPalette;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

/** What the tests share: waiting for the app's background work and saving what a screen shows. */
public final class AppTestSupport {
  /**
   * One thread, so queries run one at a time in submit order.
   */
  private static final ExecutorService BACKGROUND = Executors.newSingleThreadExecutor();

  private AppTestSupport() {}

  /** Room refuses queries on the main thread, which is the test's thread under Robolectric. */
  public static <T> T query(Callable<T> read) {
    try {
      // get() blocks the test thread. A failure in read arrives as ExecutionException and becomes
      // an AssertionError.
      return BACKGROUND.submit(read).get();
    } catch (Exception e) {
      throw new AssertionError(e);
    }
  }

  /** Runs the main looper until the condition holds; the app's queries run on RxJava's io threads. */
  public static void waitFor(BooleanSupplier condition) throws InterruptedException {
    // 1500 rounds of 10 ms sleep is about 15 s, plus idle time, before the wait gives up.
    for (int i = 0; i < 1500; i++) {
      // Results from the io threads are posted to the main looper, so it is idled before each
      // check.
      shadowOf(Looper.getMainLooper()).idle();
      if (condition.getAsBoolean()) {
        return;
      }
      Thread.sleep(10);
    }
    throw new AssertionError("condition not met in time");
  }

  /** Lets queued background work finish and its results reach the main thread. */
  public static void settle() throws InterruptedException {
    // Ten rounds of idle and a 20 ms sleep is about 200 ms. There is no condition, so longer work
    // may still be pending afterwards.
    for (int i = 0; i < 10; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
    }
    // Delivers anything posted during the last sleep.
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** PigApp seeds its default categories and assets on the first start, in the background. */
  public static void awaitSeeded() throws InterruptedException {
    AppDatabase db = AppDatabase.getInstance();
    waitFor(() -> query(() -> db.recordTypeDao().count() > 0 && db.assetsDao().countAssets() > 0));
    settle();
  }

  /** The first text view under view, depth first, that shows exactly the given text; null if none. */
  public static TextView findText(View view, String text) {
    // contentEquals compares characters, so styled or spanned text still matches.
    if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
      return (TextView) view;
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        TextView found = findText(group.getChildAt(i), text);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  public static void savePng(View root, File file) throws Exception {
    // Always 720×1280 px exactly, whatever the test's screen qualifiers.
    root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
    root.layout(0, 0, 720, 1280);
    Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    // The result of mkdirs is ignored. If it fails, the stream below throws FileNotFoundException.
    file.getParentFile().mkdirs();
    try (FileOutputStream out = new FileOutputStream(file)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
  }

  /**
   * Draws a pie chart (native graphics only) and, for each slice, whether the ring halfway through
   * its angle shows the slice's own colour.
   */
  public static List<Boolean> slicesDrawn(MathPieChartView pie) {
    // The pie must already be laid out: a width or height of 0 makes createBitmap throw
    // IllegalArgumentException.
    Bitmap bitmap = Bitmap.createBitmap(pie.getWidth(), pie.getHeight(), Bitmap.Config.ARGB_8888);
    pie.draw(new Canvas(bitmap));
    // Example: a 400×300 view gives a sampled ring of radius 0.37×300 = 111 px.
    double radius = 0.37 * Math.min(pie.getWidth(), pie.getHeight());
    List<Boolean> drawn = new ArrayList<>();
    double start = 0;
    for (RankItem item : pie.getItems()) {
      // change is the slice's fraction of the whole. Angle 0 points right, and angles grow
      // clockwise because y grows downward. Example: a first slice of 0.25 has mid π/4, sampled
      // below and to the right of the centre.
      double sweep = item.change.doubleValue() * 2 * Math.PI;
      double mid = start + sweep / 2;
      start += sweep;
      int pixel = bitmap.getPixel((int) (pie.getWidth() / 2 + radius * Math.cos(mid)),
          (int) (pie.getHeight() / 2 + radius * Math.sin(mid)));
      // Exact ARGB equality, so a translucent slice colour never matches.
      drawn.add(pixel == ThemeColorPalette.getThemeColor(item.rank));
    }
    return drawn;
  }
}
