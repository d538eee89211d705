/*
 * Starts the app the way the launcher does and checks the whole start-up. It resolves the
 * manifest's launch intent, builds HomeActivity from it, waits for the default data to be seeded
 * and counts the seeded record types and assets. It then taps each of the four bottom tabs in
 * order, checks the pager follows, and saves a screenshot per tab. Last, it starts the data layer
 * a second time and checks that the counts do not change.
 */
package com.caldazo.pig.ui.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import org.robolectric.RuntimeEnvironment;
import androidx.viewpager.widget.ViewPager;
import com.caldazo.pig.AppTestSupport;
import com.caldazo.pig.PigApp;
import com.caldazo.pig.R;
import com.caldazo.pig.data.RecordManager;
import com.caldazo.pig.database.AppDatabase;
import com.caldazo.walkr.theme.ThemeTabLayout;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start: the application from the manifest seeds its defaults once, and HomeActivity,
 * launched the way the launcher does, shows its four tabs. Also the README's start command: it
 * saves a PNG of each tab under target/screenshots.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeActivityStartTest {

  @Test
  public void appStartsSeedsOnceAndShowsFourTabs() throws Exception {
    PigApp app = (PigApp) RuntimeEnvironment.getApplication();

    // The launcher intent comes from the manifest, so the next assert pins the launcher entry to
    // HomeActivity.
    Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    assertEquals(HomeActivity.class.getName(), launch.getComponent().getClassName());
    // setup() runs create, start and resume, so the views exist before they are looked up.
    ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, launch).setup();
    HomeActivity activity = controller.get();
    // Seeding finishes asynchronously, so counting before this wait could see a partial seed.
    AppTestSupport.awaitSeeded();
    AppDatabase db = AppDatabase.getInstance();
    long types = AppTestSupport.query(() -> db.recordTypeDao().count());
    long assets = AppTestSupport.query(() -> db.assetsDao().countAssets());
    // These seeded totals are kept in types and assets so the second start can be compared against
    // them.
    assertEquals(25L, types);
    assertEquals(2L, assets);

    ViewPager pager = activity.findViewById(R.id.view_pager);
    assertEquals(4, pager.getAdapter().getCount());
    ThemeTabLayout tabs = activity.findViewById(R.id.bottom_tab);
    assertEquals(4, tabs.getChildCount());

    // The screenshot.dir system property overrides the folder; without it files go to
    // target/screenshots.
    File dir = new File(System.getProperty("screenshot.dir", "target/screenshots"));
    // Names follow tab order, giving home_records.png for tab 0 up to home_settings.png for tab 3.
    String[] names = {"records", "statistics", "assets", "settings"};
    for (int i = 0; i < 4; i++) {
      tabs.getChildAt(i).performClick();
      // Idling the main looper lets the posted page change finish before the current item is
      // checked against the tapped index.
      shadowOf(Looper.getMainLooper()).idle();
      assertEquals(i, pager.getCurrentItem());
      AppTestSupport.savePng(activity.getWindow().getDecorView(), new File(dir, "home_" + names[i] + ".png"));
    }

    // A second start of the app's data layer seeds nothing more.
    RecordManager.INSTANCE.observeRecords();
    AppTestSupport.awaitSeeded();
    assertEquals(types, (long) AppTestSupport.query(() -> db.recordTypeDao().count()));
    assertEquals(assets, (long) AppTestSupport.query(() -> db.assetsDao().countAssets()));
    controller.pause().stop().destroy();
  }

}
