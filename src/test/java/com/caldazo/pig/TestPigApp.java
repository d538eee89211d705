package com.caldazo.pig;

import com.caldazo.pig.database.AppDatabase;
import java.lang.reflect.Field;
import sun.misc.Unsafe;

/**
 * The app as the tests run it. Robolectric gives every test a new application and a new data
 * folder but keeps static fields, so the database singleton still points at the first test's
 * file: this empties it for each test before PigApp starts (and seeds it again).
 */
public class TestPigApp extends PigApp {
  @Override
  public void onCreate() {
    try {
      Field holder = Class.forName(
          "com.caldazo.pig.database.AppDatabase$Companion$InstanceHolder", false, getClassLoader())
          .getDeclaredField("instance");
      Field unsafeField = Unsafe.class.getDeclaredField("theUnsafe");
      unsafeField.setAccessible(true);
      Unsafe unsafe = (Unsafe) unsafeField.get(null);
      Object base = unsafe.staticFieldBase(holder);
      long offset = unsafe.staticFieldOffset(holder);
      AppDatabase old = (AppDatabase) unsafe.getObject(base, offset);
      // null: no test has opened the database yet, and the first getInstance() opens it here.
      // Otherwise the run keeps that one database and empties it: a new one written into the
      // static final field is not seen by code the JIT compiled with the old one folded in.
      if (old != null) {
        Thread wipe = new Thread(() -> {
          old.clearAllTables();
          old.getOpenHelper().getWritableDatabase().execSQL("DELETE FROM sqlite_sequence");
        });
        wipe.start();
        wipe.join();
      }
    } catch (ReflectiveOperationException | InterruptedException e) {
      throw new IllegalStateException(e);
    }
    super.onCreate();
  }
}
