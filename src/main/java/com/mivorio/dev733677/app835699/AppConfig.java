/*
 * Holds a constant flag, so isWallpaperDisabled always answers false.
 */
package com.mivorio.dev733677.app835699;

/** The app's static settings. */
public final class AppConfig {
  private static final boolean WALLPAPER_DISABLED = false;

  public static boolean isWallpaperDisabled() {
    return WALLPAPER_DISABLED;
  }
}
