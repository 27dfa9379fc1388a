/*
 * Starts the intent from the activity as given, adding no flags or checks.
 */
package com.mivorio.dev733677.app835699;

import android.app.Activity;
import android.content.Intent;

public final class IntentLauncher {
  public static void launch(Activity activity, Intent intent) {
    activity.startActivity(intent);
  }
}
