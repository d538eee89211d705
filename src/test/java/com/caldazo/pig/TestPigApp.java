package com.caldazo.pig;

import android.app.Application;
import androidx.room.Room;
import com.caldazo.pig.database.AppDatabase;
import java.lang.reflect.Field;
import sun.misc.Unsafe;

/**
 * The app as the tests run it. Robolectric gives every test a new application and a new data
 * folder but keeps static fields, so the database singleton would still point at the first
 * test's file: this opens a fresh one for each test before PigApp starts.
 */
public class TestPigApp extends PigApp {
  @Override
  public void onCreate() {
    openFreshDatabase(this);
    super.onCreate();
  }

  /** Called before the app's onCreate; also by the variants' test apps (TestGeorgeApp). */
  public static void openFreshDatabase(Application app) {
    try {
      // initialize=false, so looking up the holder class does not run its static initializer. A
      // renamed class or field ends in IllegalStateException.
      Field holder = Class.forName(
          "com.caldazo.pig.database.AppDatabase$Companion$InstanceHolder", false, app.getClassLoader())
          .getDeclaredField("instance");
      // Unsafe writes the static field directly, which Field.set refuses for a static final field.
      Field unsafeField = Unsafe.class.getDeclaredField("theUnsafe");
      unsafeField.setAccessible(true);
      Unsafe unsafe = (Unsafe) unsafeField.get(null);
      // The base and offset locate the field's static storage.
      Object base = unsafe.staticFieldBase(holder);
      long offset = unsafe.staticFieldOffset(holder);
      AppDatabase old = (AppDatabase) unsafe.getObject(base, offset);
      // null: no test has opened the database yet, and the first getInstance() opens it here.
      // The old one stays open: work the test before left queued ends against its own file
      // instead of reopening it behind Room's back.
      if (old != null) {
        unsafe.putObject(base, offset,
            Room.databaseBuilder(app, AppDatabase.class, "MoneyKeeper.db").build());
      }
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }
}
