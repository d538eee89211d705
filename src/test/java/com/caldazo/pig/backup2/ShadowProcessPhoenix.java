package com.caldazo.pig.backup2;

import android.content.Context;
import android.content.Intent;
import com.jakewharton.processphoenix.ProcessPhoenix;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * ProcessPhoenix ends the process (Runtime.exit), which would end the test's JVM: here the restart
 * only starts its intent as a new task; the test then restarts the app's data layer itself.
 */
@Implements(ProcessPhoenix.class)
public class ShadowProcessPhoenix {
  @Implementation
  protected static void triggerRebirth(Context context, Intent... nextIntents) {
    // Only the first intent is started and any others are ignored. An empty array throws. NEW_TASK
    // lets a non-activity context start it, and CLEAR_TASK drops the old screens as a new process
    // would.
    context.startActivity(new Intent(nextIntents[0])
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
  }
}
