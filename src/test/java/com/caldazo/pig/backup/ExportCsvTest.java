/*
 * Binds an ExportItemPresenter to an inflated setting_group_flat as item type 1302, then runs the
 * export tasks directly. Each test first seeds one expense this month and one income last month.
 * It then waits on either the loading dialog's text or the CSV file's contents. The checks cover
 * field quoting, sharing through a chooser, no rewrite after a later insert, filtering by date
 * range, and that an empty range writes no file.
 */
package com.caldazo.pig.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.TextView;
import com.caldazo.pig.AppTestSupport;
import com.caldazo.pig.R;
import com.caldazo.pig.backup2.ExportItemPresenter;
import com.caldazo.pig.backup2.ExportQueryTask;
import com.caldazo.pig.backup2.ExportRangeQueryTask;
import com.caldazo.pig.ui.home.HomeActivity;
import com.caldazo.walkr.model.SettingItem;
import com.caldazo.walkr.presenter.PresenterManager;
import com.caldazo.walkr.util.DensityUtil;
import com.caldazo.walkr.view.LoadingDialog;
import com.caldazo.walkr.view.UpgradeDialog;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The export row of the settings tab. In this build its pro check answers with the
 * upgrade dialog; the export behind it runs from the query tasks that the row's dialogs start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class ExportCsvTest {
  /**
   * Tears down the activity after each test, so the settings tab from one test is gone before the
   * next opens its own.
   */
  @After
  public void closeTab() {
    SettingsTestSupport.close();
  }

  private HomeActivity activity;
  private ExportItemPresenter presenter;
  /**
   * The share URI asserted below maps this files-dir path to /files/ under the FileProvider
   * authority.
   */
  private File csv;
  /**
   * Each holds the id at [0] and the name at [1] of the first seeded top-level row; the ids feed
   * addRecord and the names appear in the expected CSV.
   */
  private String[] expense;
  private String[] income;
  private String[] asset;

  @Before
  public void setUp() throws Exception {
    activity = SettingsTestSupport.openSettingsTab();
    // The export row (type 1302) as ItemPresenterAdapter builds it.
    ViewGroup group = (ViewGroup) DensityUtil.inflate(activity, R.layout.setting_group_flat);
    presenter = new ExportItemPresenter();
    new PresenterManager(group).addPresenter(presenter).bindAll(new SettingItem(1302));
    csv = new File(activity.getFilesDir(), "elephant_export_records.csv");
    expense = SettingsTestSupport.firstRow("SELECT id, name FROM RecordType WHERE type = 0 AND parent_id = -1 ORDER BY id");
    income = SettingsTestSupport.firstRow("SELECT id, name FROM RecordType WHERE type = 1 AND parent_id = -1 ORDER BY id");
    asset = SettingsTestSupport.firstRow("SELECT id, name FROM Assets ORDER BY id");
    // Both are entered now; the Date column shows each bill's own date, last month for the second.
    SettingsTestSupport.addRecord(SettingsTestSupport.day(0, 10), 1234, expense[0], asset[0], "lunch, \"big\"");
    // The null note must come out as an empty quoted field, and 1500 hundredths as "15".
    SettingsTestSupport.addRecord(SettingsTestSupport.day(-1, 10), 1500, income[0], asset[0], null);
  }

  @Test
  public void exportsAllAndByRangeThenSharesTheFile() throws Exception {
    SettingsTestSupport.row(activity.getWindow().getDecorView(), R.string.setting_export_bills_title).performClick();
    // The row only offers an upgrade, so the export is started below by running the task itself.
    assertTrue(ShadowDialog.getLatestDialog() instanceof UpgradeDialog);

    new ExportQueryTask(presenter).run();
    AppTestSupport.waitFor(() -> content().equals(activity.getString(R.string.setting_export_dialog_loading_success)));
    String header = "\"Date\",\"Category\",\"Type\",\"Amount\",\"Account\",\"Note\"\n";
    String thisMonth = "\"" + stamp(SettingsTestSupport.day(0, 10)) + "\",\"" + expense[1] + "\",\""
        + activity.getString(R.string.common_expenses) + "\",\"12.34\",\"" + asset[1] + "\",\"lunch, \"\"big\"\"\"\n";
    String lastMonth = "\"" + stamp(SettingsTestSupport.day(-1, 10)) + "\",\"" + income[1] + "\",\""
        + activity.getString(R.string.common_income) + "\",\"15\",\"" + asset[1] + "\",\"\"\n";
    // Rows come out in this order: this month's expense first, then last month's income.
    assertEquals(header + thisMonth + lastMonth, read());

    // "Send" shares the file through the FileProvider in a chooser.
    LoadingDialog loading = ExportItemPresenter.Companion.getLoadingDialog(presenter);
    loading.findViewById(R.id.confirm).performClick();
    Intent chooser = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
    assertEquals("content://com.caldazo.money.manager.bookkeeping.fileprovider/files/elephant_export_records.csv", uri.toString());

    // The export read the records once: a later record does not write the file again.
    SettingsTestSupport.addRecord(SettingsTestSupport.day(0, 11), 100, expense[0], asset[0], "later");
    AppTestSupport.settle();
    assertEquals(header + thisMonth + lastMonth, read());

    // A range of last month only.
    new ExportRangeQueryTask(presenter, SettingsTestSupport.day(-1, 1), SettingsTestSupport.day(-1, 28)).run();
    AppTestSupport.waitFor(() -> read().equals(header + lastMonth));
  }

  @Test
  public void anEmptyRangeSaysSoAndWritesNoFile() throws Exception {
    // Removing the file first means its existence afterwards could only come from this export. Two
    // years back holds no records.
    csv.delete();
    new ExportRangeQueryTask(presenter, SettingsTestSupport.day(-24, 1), SettingsTestSupport.day(-24, 20)).run();
    AppTestSupport.waitFor(() -> content().equals(activity.getString(R.string.setting_export_dialog_loading_empty)));
    assertFalse(csv.exists());
  }

  private String content() {
    LoadingDialog loading = ExportItemPresenter.Companion.getLoadingDialog(presenter);
    return ((TextView) loading.findViewById(R.id.dialog_content)).getText().toString();
  }

  /**
   * Returns "" while the file is missing, so waitFor conditions can compare strings without
   * handling an exception.
   */
  private String read() {
    try {
      return csv.exists() ? new String(Files.readAllBytes(csv.toPath()), StandardCharsets.UTF_8) : "";
    } catch (java.io.IOException e) {
      throw new AssertionError(e);
    }
  }

  /**
   * Same pattern and default locale as the Date column the export is expected to write.
   */
  private static String stamp(Date date) {
    return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(date);
  }
}
