package com.caldazo.pig;

import com.caldazo.pig.database.AppDatabase;
import java.lang.reflect.Field;
import sun.misc.Unsafe;

/**
 * The app as the tests run it. Robolectric gives every test a new application and a new data
 * folder but keeps static fields, so the database singleton would still point at the first
 * test's file: this empties it for each test before PigApp starts.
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
      // null: no test has opened the database yet, and the first getInstance() opens it here
      if (old != null) {
        // Not swapped for a new instance: once the JIT has compiled a caller of getInstance() it
        // keeps the instance it saw then (the holder's field is final). The one database is
        // emptied instead, ids included, and PigApp seeds it again.
        Thread clear = new Thread(() -> {
          old.clearAllTables();
          old.getOpenHelper().getWritableDatabase().execSQL("DELETE FROM sqlite_sequence");
        });
        clear.start();
        clear.join();
      }
    } catch (ReflectiveOperationException | InterruptedException e) {
      throw new IllegalStateException(e);
    }
    super.onCreate();
  }
}
