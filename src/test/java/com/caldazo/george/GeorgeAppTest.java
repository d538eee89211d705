package com.caldazo.george;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.caldazo.pig.AppTestSupport;
import com.caldazo.pig.R;
import com.caldazo.pig.database.AppDatabase;
import com.caldazo.pig.database.entity.Record;
import com.caldazo.pig.report.FinanceRepositoryImpl;
import com.caldazo.pig.ui.home.HomeActivity;
import java.math.BigDecimal;
import java.util.Date;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The ads variant: GeorgeApp puts RecordAdFragment on the home screen's records tab, whose list
 * ends with the ad row; the row's ad is dropped when the row is recycled and loaded again when
 * the row comes back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestGeorgeApp.class, qualifiers = "w360dp-h640dp-xhdpi")
public class GeorgeAppTest {

  @Test
  public void recordsTabShowsTheAdRowThatReloadsAfterScrollingAwayAndBack() throws Exception {
    GeorgeApp app = (GeorgeApp) RuntimeEnvironment.getApplication();
    // The category looked up below exists only once the seeding has run.
    AppTestSupport.awaitSeeded();
    // Enough records today to push the ad row, which comes last, below the screen.
    AppDatabase db = AppDatabase.getInstance();
    FinanceRepositoryImpl repository = new FinanceRepositoryImpl(db);
    // Room refuses the main thread, so the inserts run on the support executor.
    AppTestSupport.query(() -> {
      int eat = db.recordTypeDao().findByTypeAndName(0, app.getString(R.string.type_default_eat)).getId();
      for (int i = 1; i <= 25; i++) {
        Record record = new Record();
        record.setMoney(BigDecimal.valueOf(i * 100L));
        record.setTime(new Date());
        record.setCreateTime(new Date());
        record.setRecordTypeId(eat);
        record.setAssetsId(1);
        // blockingAwait stores each record before the next one, so all 25 exist before the
        // activity opens.
        repository.insertRecord(0, record).blockingAwait();
      }
      return null;
    });

    HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
    Fragment records = activity.getSupportFragmentManager().getFragments().get(0);
    assertEquals(RecordAdFragment.class, records.getClass());
    RecyclerView list = records.requireView().findViewById(R.id.recycler_view);
    // More than the 25 records, because the list also holds the ad row.
    AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() > 25);
    AppTestSupport.settle();
    // At the start the ad row, which comes last, is off screen and not attached.
    assertNull(adRow(list));

    // 100,000 px is far more than the list's height, so this reaches the end.
    list.scrollBy(0, 100_000);
    View row = adRow(list);
    assertNotNull(row);
    View firstAd = shownAd(row);

    // Scrolling back recycles the ad row. The old view is kept in row so that its cleared state
    // can be checked.
    list.scrollBy(0, -100_000);
    assertNull(adRow(list));
    assertEquals(0, ((ViewGroup) row.findViewById(R.id.ad_container)).getChildCount());
    assertEquals(View.GONE, row.getVisibility());

    list.scrollBy(0, 100_000);
    // A newly loaded ad view, not the first one attached again.
    assertNotSame(firstAd, shownAd(adRow(list)));
  }

  private static View adRow(RecyclerView list) {
    for (int i = 0; i < list.getChildCount(); i++) {
      if (list.getChildAt(i).getId() == R.id.ad_outer_container) {
        return list.getChildAt(i);
      }
    }
    return null;
  }

  /** The placeholder the ad stand-in puts in the row, checked to be shown at the small ad size. */
  private static View shownAd(View row) {
    ViewGroup container = row.findViewById(R.id.ad_container);
    assertEquals(View.VISIBLE, row.getVisibility());
    assertEquals(1, container.getChildCount());
    View ad = container.getChildAt(0);
    // A height above 0 means the ad was given a real size, not wrap or zero.
    assertTrue(ad.getLayoutParams().height > 0);
    return ad;
  }
}
