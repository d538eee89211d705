/*
 * Drives the Google Drive group of the settings tab end to end against a local DriveServer that
 * each test starts on a new temporary folder and points the app at through the "drive_root_url"
 * preference. The helpers rely on the group's row order: account (0), back up (1), restore (2) and
 * the auto backup switch (3). A test signs in by feeding the sign-in screen's result back to the
 * home screen, taps rows, then reads the server with its own Drive client built for the same
 * signed-in account, so every check is on what the app really uploaded. Restore and auto backup go
 * through BackupTestSupport's restart and second start of the home screen.
 */
package com.caldazo.pig.backup2;

import static com.caldazo.pig.backup2.BackupTestSupport.addRecord;
import static com.caldazo.pig.backup2.BackupTestSupport.awaitContent;
import static com.caldazo.pig.backup2.BackupTestSupport.clickPositive;
import static com.caldazo.pig.backup2.BackupTestSupport.content;
import static com.caldazo.pig.backup2.BackupTestSupport.latestDialog;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;
import com.caldazo.pig.R;
import com.caldazo.pig.ui.home.HomeActivity;
import com.caldazo.walkr.ui.PrefsStore;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.FileContent;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.DriveScopes;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import lib.drive.DriveServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * The Google Drive rows of the settings tab: the served Drive v3 client against the Drive stand-in
 * server (stubs/lib/drive) on loopback, which lists two files a page so that the page tokens are
 * followed; the sign-in stand-in's screen signs one local account in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp", shadows = ShadowProcessPhoenix.class)
public class GoogleDriveBackupTest {
  /**
   * Replaced before every test, so one test's uploads are never listed in the next.
   */
  private DriveServer server;

  /**
   * Runs before the test body starts any activity, so the app's Drive client and drive() both talk
   * to this server.
   */
  @Before
  public void startServer() throws Exception {
    // A new temporary directory per test gives the server empty storage.
    server = new DriveServer(Files.createTempDirectory("drive").toFile(), 2);
    PrefsStore.INSTANCE.putString("drive_root_url", server.getRootUrl());
  }

  /**
   * Runs after failing tests too, so no server outlives its test.
   */
  @After
  public void stopServer() {
    server.close();
  }

  /** Taps the account row and finishes (or cancels) the sign-in screen it opens. */
  private static void signIn(HomeActivity home, ViewGroup rows, boolean complete) {
    // Signed out, the account row starts the sign-in screen for a result instead of showing a
    // dialog.
    rows.getChildAt(0).performClick();
    // The same request intent is passed to receiveResult below, so the result is delivered for
    // request code 1.
    ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
    assertEquals(1, request.requestCode);
    if (complete) {
      // The sign-in activity is really built from the requested intent; the result code and data
      // it sets are handed back as if it had finished.
      Activity hub = Robolectric.buildActivity(SignInHubActivity.class, request.intent).setup().get();
      shadowOf(home).receiveResult(request.intent, shadowOf(hub).getResultCode(), shadowOf(hub).getResultIntent());
    } else {
      // A cancel carries no data; the app answers it with the sign-failed dialog checked in
      // aCancelledSignInDoesNotFailTheNextOne.
      shadowOf(home).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
    }
    // Runs the work posted while handling the result, so the row's texts are updated before the
    // caller asserts.
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** The signed-in account's Drive on the stand-in server. */
  private Drive drive() {
    // Uses the account last signed in, so a completed signIn must come first: without one
    // getLastSignedInAccount gives null and getAccount throws.
    GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(
        RuntimeEnvironment.getApplication(), Collections.singletonList(DriveScopes.DRIVE_FILE))
        .setSelectedAccount(GoogleSignIn.getLastSignedInAccount(RuntimeEnvironment.getApplication()).getAccount());
    // setRootUrl sends every request to the local server over plain HTTP on loopback.
    return new Drive.Builder(new NetHttpTransport(), GsonFactory.getDefaultInstance(), credential)
        .setRootUrl(server.getRootUrl()).setApplicationName("test").build();
  }

  /** The files matching the query, through all pages. */
  private static List<File> list(Drive drive, String q) throws Exception {
    // Collects every page: the first request goes without a token and each nextPageToken is sent
    // back until the server returns none; at two files a page, five files take three requests (2,
    // 2, 1).
    List<File> files = new ArrayList<>();
    String pageToken = null;
    do {
      // The fields mask keeps only ids, names and the next token, which is all the callers read.
      FileList page = drive.files().list().setQ(q).setFields("nextPageToken, files(id, name)")
          .setPageToken(pageToken).execute();
      files.addAll(page.getFiles());
      pageToken = page.getNextPageToken();
    } while (pageToken != null);
    return files;
  }

  private static List<String> backupNames(Drive drive) throws Exception {
    // The backups must sit in exactly one folder of this name; zero or a second folder fails here.
    List<File> folders = list(drive, "mimeType = 'application/vnd.google-apps.folder' and name = 'money_manager_backup'");
    assertEquals(1, folders.size());
    List<String> names = new ArrayList<>();
    // Children are found by the folder's id; sorting makes the comparison independent of the
    // server's listing order.
    for (File file : list(drive, "'" + folders.get(0).getId() + "' in parents")) {
      names.add(file.getName());
    }
    Collections.sort(names);
    return names;
  }

  /**
   * Row 1 asks for confirmation first; the loading dialog exists only after the positive click, so
   * latestDialog is read again afterwards and polled until it shows the expected done or failed
   * text.
   */
  private static Dialog backUp(ViewGroup rows, int expected) throws InterruptedException {
    rows.getChildAt(1).performClick();
    clickPositive(latestDialog());
    Dialog loading = latestDialog();
    awaitContent(loading, expected);
    return loading;
  }

  @Test
  public void signsInAndOutFromTheAccountRow() throws Exception {
    // After sign-in the row shows the account's name and email; tapped again it opens the account
    // dialog, whose negative button signs out.
    HomeActivity home = BackupTestSupport.startHome(null).get();
    ViewGroup rows = BackupTestSupport.settingRows(home, R.string.setting_group_google_drive);
    TextView title = rows.getChildAt(0).findViewById(R.id.item_title);
    TextView content = rows.getChildAt(0).findViewById(R.id.item_content);
    signIn(home, rows, true);
    assertEquals("Local account", title.getText().toString());
    assertEquals("local@localhost", content.getText().toString());

    rows.getChildAt(0).performClick();
    Dialog account = latestDialog();
    assertEquals("Local account", ((TextView) account.findViewById(R.id.name)).getText().toString());
    assertEquals("local@localhost", ((TextView) account.findViewById(R.id.email)).getText().toString());
    // Signing out closes the dialog, restores the row's default title and leaves GoogleSignIn with
    // no last account.
    account.findViewById(R.id.button_negative).performClick();
    assertFalse(account.isShowing());
    assertEquals(home.getString(R.string.setting_google_drive_account_title), title.getText().toString());
    assertNull(GoogleSignIn.getLastSignedInAccount(home));
  }

  @Test
  public void aCancelledSignInDoesNotFailTheNextOne() throws Exception {
    // A cancelled attempt shows the failed dialog; once it is dismissed, a new tap must not bring
    // that failure back, and the next sign-in must succeed.
    HomeActivity home = BackupTestSupport.startHome(null).get();
    ViewGroup rows = BackupTestSupport.settingRows(home, R.string.setting_group_google_drive);
    signIn(home, rows, false);
    Dialog failed = latestDialog();
    assertEquals(home.getString(R.string.setting_google_drive_sign_failed), content(failed));
    failed.findViewById(R.id.button_negative).performClick();

    rows.getChildAt(0).performClick();
    // Idling runs whatever the tap posted, so a stale failure report from the cancelled attempt
    // would already be visible at the next assert.
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse("the next sign-in is not reported as failed before it ends", failed.isShowing());
    signIn(home, rows, true);
    assertFalse(failed.isShowing());
    assertEquals("Local account", ((TextView) rows.getChildAt(0).findViewById(R.id.item_title)).getText().toString());
  }

  /** Puts an older backup file on the Drive and returns its id. */
  private String oldBackup(HomeActivity home) throws Exception {
    // A three-byte file named like the database is uploaded with no parent, so it sits at the
    // Drive root outside the backup folder; its server id is returned for the later checks.
    java.io.File old = new java.io.File(home.getCacheDir(), "MoneyKeeper.db");
    Files.write(old.toPath(), new byte[] {1, 2, 3});
    return drive().files().create(new File().setName("MoneyKeeper.db"), new FileContent(null, old)).execute().getId();
  }

  @Test
  public void backupReplacesTheOldBackupWithTheDatabaseFiles() throws Exception {
    // After a backup no file anywhere on the Drive has the old id, the folder holds exactly the
    // three SQLite files, and the uploaded -wal downloads back byte for byte equal to the local
    // one.
    HomeActivity home = BackupTestSupport.startHome(null).get();
    ViewGroup rows = BackupTestSupport.settingRows(home, R.string.setting_group_google_drive);
    signIn(home, rows, true);
    String oldId = oldBackup(home);

    backUp(rows, R.string.setting_backup_done);
    Drive drive = drive();
    // A null query lists every file on the Drive, through all pages.
    for (File file : list(drive, null)) {
      assertFalse(oldId.equals(file.getId()));
    }
    assertEquals(Arrays.asList("MoneyKeeper.db", "MoneyKeeper.db-shm", "MoneyKeeper.db-wal"), backupNames(drive));
    java.io.File databases = home.getDatabasePath("MoneyKeeper.db").getParentFile();
    ByteArrayOutputStream wal = new ByteArrayOutputStream();
    // The -wal file is found by name query, then downloaded by its id into memory.
    drive.files().get(list(drive, "name = 'MoneyKeeper.db-wal'").get(0).getId()).executeMediaAndDownloadTo(wal);
    assertArrayEquals(Files.readAllBytes(new java.io.File(databases, "MoneyKeeper.db-wal").toPath()), wal.toByteArray());
  }

  @Test
  public void aFailedUploadKeepsTheOldBackup() throws Exception {
    // With one upload made to fail, the backup must end in the failed text while the old backup's
    // id is still listed.
    HomeActivity home = BackupTestSupport.startHome(null).get();
    ViewGroup rows = BackupTestSupport.settingRows(home, R.string.setting_group_google_drive);
    signIn(home, rows, true);
    String oldId = oldBackup(home);
    // a folder under one of the backup names can't be uploaded
    assertTrue(new java.io.File(home.getDatabasePath("MoneyKeeper.db").getParentFile(), "MONEYKEEPER.DB-WAL").mkdir());

    // awaitContent fails the test if the failed text has not appeared after 600 polls.
    backUp(rows, R.string.setting_backup_failed);
    assertTrue(list(drive(), null).stream().anyMatch(file -> oldId.equals(file.getId())));
  }

  @Test
  public void restoreBringsBackTheBackedUpRecordsAfterTheRestart() throws Exception {
    // The first remark is backed up and the second added afterwards, so after restore and restart
    // only the first may be listed.
    ActivityController<HomeActivity> controller = BackupTestSupport.startHome(null);
    addRecord("kept on Drive");
    ViewGroup rows = BackupTestSupport.settingRows(controller.get(), R.string.setting_group_google_drive);
    signIn(controller.get(), rows, true);
    // The finished backup's loading dialog is dismissed with confirm before the rows are used
    // again.
    backUp(rows, R.string.setting_backup_done).findViewById(R.id.confirm).performClick();
    addRecord("added after the Drive backup");

    Dialog loading = BackupTestSupport.restore(rows);
    BackupTestSupport.restartShows(controller, loading, "kept on Drive", "added after the Drive backup");
  }

  @Test
  public void homeScreenBacksUpOnceADayWhenTheSwitchIsOn() throws Exception {
    // With the switch on, the reopened home screen backs up by itself and toasts the success text;
    // the backup folder must then hold the database file.
    ActivityController<HomeActivity> first = BackupTestSupport.startHome(null);
    ViewGroup rows = BackupTestSupport.settingRows(first.get(), R.string.setting_group_google_drive);
    signIn(first.get(), rows, true);
    BackupTestSupport.autoBackupOnNextStart(first, rows, "key_google_drive_auto_backup",
        R.string.setting_google_drive_auto_success);
    assertTrue(backupNames(drive()).contains("MoneyKeeper.db"));
  }
}
