/*
 * Reads the saved gallery index from the default shared preferences; nothing in this class writes
 * it.
 */
package com.mivorio.dev733677.app835699;

import android.content.Context;
import android.preference.PreferenceManager;

public final class SettingsHelper {
  private static final String GALLERY_INDEX = "gallery_index";

  /** The saved gallery index, 0 when none was saved. */
  public static int getGalleryIndex(Context context) {
    return PreferenceManager.getDefaultSharedPreferences(context).getInt(GALLERY_INDEX, 0);
  }
}
