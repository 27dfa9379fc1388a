/*
 * Answers whether an activity resolves for the set-as and set-wallpaper intents, and starts the
 * wallpaper picker.
 */
package com.mivorio.dev733677.app835699;

import android.app.Activity;
import android.app.ActivityThread;
import android.content.Intent;

/** Finds the apps that take a photo as wallpaper, through the running app's package manager. */
public final class WallpaperHelper {

  /** True when an app takes ACTION_ATTACH_DATA ("set as") for images. */
  public static boolean supportsAttachData() {
    return resolves(new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*"));
  }

  /** True when the system's wallpaper picker is installed. */
  public static boolean hasWallpaperPicker() {
    return resolves(new Intent(Intent.ACTION_SET_WALLPAPER));
  }

  public static void openWallpaperPicker(Activity activity) {
    // startActivity throws ActivityNotFoundException when nothing resolves, so check
    // hasWallpaperPicker first.
    activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
  }

  /** The callers hand no Context, so the running app's package manager answers. */
  private static boolean resolves(Intent intent) {
    // resolveActivity returns null when no installed activity matches the intent.
    return intent.resolveActivity(ActivityThread.currentApplication().getPackageManager()) != null;
  }
}
