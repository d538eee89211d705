package com.caldazo.george;

import com.caldazo.pig.TestPigApp;

/** The george variant as the tests run it: a fresh database per test, as TestPigApp does. */
public class TestGeorgeApp extends GeorgeApp {
  @Override
  public void onCreate() {
    // Must run before super.onCreate, so the app's first-start seeding writes into the new
    // database.
    TestPigApp.openFreshDatabase(this);
    super.onCreate();
  }
}
