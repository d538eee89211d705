/*
 * Tests the WebDAV group of the settings tab against one lighttpd process shared by the whole
 * class. startServer writes a basic-auth user file and a config into a temporary directory, takes
 * a free loopback port, launches lighttpd in the foreground and polls until the port accepts
 * connections; stopServer ends it after the last test. Each test works in a folder named after its
 * method, enters address, account and password through the setup dialog (row 0), then backs up
 * (row 1) or restores (row 2) and checks the resulting files directly on the server's disk.
 */
package com.caldazo.pig.backup2;

import static com.caldazo.pig.backup2.BackupTestSupport.addRecord;
import static com.caldazo.pig.backup2.BackupTestSupport.awaitContent;
import static com.caldazo.pig.backup2.BackupTestSupport.clickPositive;
import static com.caldazo.pig.backup2.BackupTestSupport.latestDialog;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import com.caldazo.pig.R;
import com.caldazo.pig.ui.home.HomeActivity;
import com.caldazo.walkr.ui.PrefsStore;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The WebDAV rows of the settings tab against a real WebDAV server: Debian's lighttpd with
 * mod_webdav and basic authentication, started on loopback; the tests type its address into the
 * settings dialog. Each test backs up into its own folder on the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp", shadows = ShadowProcessPhoenix.class)
public class WebDavBackupTest {
  /**
   * Written into the server's user file and typed into the setup dialog, so the two always agree.
   */
  private static final String USER = "pig";
  private static final String PASSWORD = "s3cret";
  /**
   * In sorted order, as sortedNames returns folder listings.
   */
  private static final String[] DB_FILES = {"MoneyKeeper.db", "MoneyKeeper.db-shm", "MoneyKeeper.db-wal"};
  /**
   * Static because the server is started once for all tests and set only in startServer.
   */
  private static File serverDir;
  private static File documentRoot;
  private static String serverUrl;
  private static Process server;

  /**
   * Gives the running method's name, which keys each test's own folder on the server.
   */
  @Rule public TestName testName = new TestName();

  @BeforeClass
  public static void startServer() throws Exception {
    serverDir = Files.createTempDirectory("webdav").toFile();
    documentRoot = new File(serverDir, "root");
    documentRoot.mkdirs();
    File users = new File(serverDir, "users");
    // The plain auth backend reads one "user:password" line per user.
    Files.write(users.toPath(), (USER + ":" + PASSWORD + "\n").getBytes(StandardCharsets.UTF_8));
    int port;
    // Binding port 0 lets the system pick a free port; the socket is closed at once so lighttpd
    // can bind that port.
    try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
      port = free.getLocalPort();
    }
    File conf = new File(serverDir, "lighttpd.conf");
    Files.write(conf.toPath(), String.join("\n",
        "server.document-root = \"" + documentRoot.getAbsolutePath() + "\"",
        "server.port = " + port,
        "server.bind = \"127.0.0.1\"",
        "server.modules = (\"mod_auth\", \"mod_authn_file\", \"mod_webdav\")",
        "webdav.activate = \"enable\"",
        "webdav.is-readonly = \"disable\"",
        "auth.backend = \"plain\"",
        "auth.backend.plain.userfile = \"" + users.getAbsolutePath() + "\"",
        "auth.require = (\"/\" => (\"method\" => \"basic\", \"realm\" => \"dav\", \"require\" => \"valid-user\"))",
        "").getBytes(StandardCharsets.UTF_8));
    // Falls back to finding lighttpd on the PATH when it is not in /usr/sbin.
    String binary = new File("/usr/sbin/lighttpd").exists() ? "/usr/sbin/lighttpd" : "lighttpd";
    // -D keeps lighttpd in the foreground, so this Process is the server and destroy() stops it;
    // its output goes to lighttpd.log in the server directory.
    server = new ProcessBuilder(binary, "-D", "-f", conf.getAbsolutePath()).directory(serverDir)
        .redirectErrorStream(true).redirectOutput(new File(serverDir, "lighttpd.log")).start();
    serverUrl = "http://127.0.0.1:" + port;
    // Up to 101 connection attempts 50 ms apart, about 5 s; it gives up early if the process has
    // already exited, leaving the reason in lighttpd.log.
    for (int i = 0; ; i++) {
      try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), port)) {
        break;
      } catch (IOException notYet) {
        if (i == 100 || !server.isAlive()) {
          throw new IllegalStateException("lighttpd did not start", notYet);
        }
        Thread.sleep(50);
      }
    }
  }

  @AfterClass
  public static void stopServer() throws Exception {
    // Waiting for the exit ensures the server is gone before the class finishes.
    server.destroy();
    server.waitFor();
  }

  /** The address of this test's own folder on the server, as the user types it (no trailing "/"). */
  private String address() {
    // The folder is created on disk first, so the typed address names an existing collection;
    // calling this again in the same test changes nothing.
    new File(documentRoot, testName.getMethodName()).mkdirs();
    return serverUrl + "/" + testName.getMethodName();
  }

  /**
   * The same location the back-up dialog shows as its save path, read here straight from the
   * document root.
   */
  private File backupFolder() {
    return new File(documentRoot, testName.getMethodName() + "/ElephantBookkeeping");
  }

  /**
   * Returns the dialog so callers can check whether validation kept it open.
   */
  private static Dialog setUp(ViewGroup rows, String address, String account, String password) {
    rows.getChildAt(0).performClick();
    Dialog dialog = latestDialog();
    ((EditText) dialog.findViewById(R.id.webdav_address)).setText(address);
    ((EditText) dialog.findViewById(R.id.webdav_account)).setText(account);
    ((EditText) dialog.findViewById(R.id.webdav_password)).setText(password);
    clickPositive(dialog);
    return dialog;
  }

  /**
   * Confirms row 1's dialog, then polls the loading dialog that replaces it until it shows the
   * expected done or failed text.
   */
  private static Dialog backUp(ViewGroup rows, int expected) throws InterruptedException {
    rows.getChildAt(1).performClick();
    clickPositive(latestDialog());
    Dialog loading = latestDialog();
    awaitContent(loading, expected);
    return loading;
  }

  @Test
  public void setUpSavesTheAccountShowsThePasswordAndRefusesAnEmptyField() throws Exception {
    // An empty account keeps the dialog open and saves nothing; the eye toggles the password
    // between shown and hidden on each tap; with the account filled in the dialog closes and all
    // three preferences are written.
    HomeActivity home = BackupTestSupport.startHome(null).get();
    ViewGroup rows = BackupTestSupport.settingRows(home, R.string.setting_group_webdav_backup);
    Dialog dialog = setUp(rows, address(), "", PASSWORD);
    assertTrue("an empty account keeps the dialog open", dialog.isShowing());
    assertEquals("", PrefsStore.INSTANCE.getString("web_dav_address", ""));

    EditText password = dialog.findViewById(R.id.webdav_password);
    dialog.findViewById(R.id.show_password).performClick();
    assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
    dialog.findViewById(R.id.show_password).performClick();
    assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);

    ((EditText) dialog.findViewById(R.id.webdav_account)).setText(USER);
    clickPositive(dialog);
    assertFalse(dialog.isShowing());
    // The address is typed without a trailing "/" and stored with one.
    assertEquals(address() + "/", PrefsStore.INSTANCE.getString("web_dav_address", ""));
    assertEquals(USER, PrefsStore.INSTANCE.getString("web_dav_user_name", ""));
    assertEquals(PASSWORD, PrefsStore.INSTANCE.getString("web_dav_password", ""));
  }

  @Test
  public void backupPutsTheDatabaseFilesOnTheServer() throws Exception {
    // A record is added first so the database has content before it is copied.
    HomeActivity home = BackupTestSupport.startHome(null).get();
    addRecord("lunch");
    ViewGroup rows = BackupTestSupport.settingRows(home, R.string.setting_group_webdav_backup);
    setUp(rows, address(), USER, PASSWORD);
    // Not done through backUp because the confirm dialog's save path is checked before confirming.
    rows.getChildAt(1).performClick();
    assertEquals(address() + "/ElephantBookkeeping/",
        ((TextView) latestDialog().findViewById(R.id.save_path)).getText().toString());
    clickPositive(latestDialog());
    awaitContent(latestDialog(), R.string.setting_backup_done);

    File databases = home.getDatabasePath("MoneyKeeper.db").getParentFile();
    // readers write their marks into the -shm file, so only the data files are compared
    assertEquals(Arrays.asList(DB_FILES), Arrays.asList(sortedNames(backupFolder())));
    for (String name : new String[] {"MoneyKeeper.db", "MoneyKeeper.db-wal"}) {
      assertArrayEquals(name, Files.readAllBytes(new File(databases, name).toPath()),
          Files.readAllBytes(new File(backupFolder(), name).toPath()));
    }
  }

  @Test
  public void backupWithAWrongPasswordSaysItFailed() throws Exception {
    // lighttpd's basic auth rejects the wrong password, so the job must report failure and nothing
    // may appear on disk.
    HomeActivity home = BackupTestSupport.startHome(null).get();
    ViewGroup rows = BackupTestSupport.settingRows(home, R.string.setting_group_webdav_backup);
    setUp(rows, address(), USER, "wrong");
    backUp(rows, R.string.setting_backup_failed);
    assertFalse(backupFolder().exists());
  }

  @Test
  public void restoreBringsBackTheBackedUpRecordsAfterTheRestart() throws Exception {
    // Besides the restart check, the three downloaded files must lie in backup_cache under the
    // cache directory once the restore reports done.
    ActivityController<HomeActivity> controller = BackupTestSupport.startHome(null);
    addRecord("kept in the backup");
    ViewGroup rows = BackupTestSupport.settingRows(controller.get(), R.string.setting_group_webdav_backup);
    setUp(rows, address(), USER, PASSWORD);
    backUp(rows, R.string.setting_backup_done).findViewById(R.id.confirm).performClick();
    addRecord("added after the backup");

    Dialog loading = BackupTestSupport.restore(rows);
    File cache = new File(RuntimeEnvironment.getApplication().getCacheDir(), "backup_cache");
    assertEquals(Arrays.asList(DB_FILES), Arrays.asList(sortedNames(cache)));
    BackupTestSupport.restartShows(controller, loading, "kept in the backup", "added after the backup");
  }

  @Test
  public void homeScreenBacksUpOnceADayWhenTheSwitchIsOn() throws Exception {
    // The reopened home screen must back up by itself, toast the WebDAV success text and leave the
    // database file in the backup folder.
    ActivityController<HomeActivity> first = BackupTestSupport.startHome(null);
    ViewGroup rows = BackupTestSupport.settingRows(first.get(), R.string.setting_group_webdav_backup);
    setUp(rows, address(), USER, PASSWORD);
    BackupTestSupport.autoBackupOnNextStart(first, rows, "key_web_dav_auto_backup", R.string.setting_webdav_auto_success);
    assertTrue(new File(backupFolder(), "MoneyKeeper.db").isFile());
  }

  private static String[] sortedNames(File dir) {
    // list() gives null for a missing folder, so sorting then fails the test.
    String[] names = dir.list();
    Arrays.sort(names);
    return names;
  }
}
