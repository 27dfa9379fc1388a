package com.mivorio.dev733677.app835699;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What the tests of both screens share: waiting for images, and the set-as-wallpaper flow. */
final class Jobs {
  static final String GALLERY = "Photogallery_1597200628_671392b741/gallery_0/";
  static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

  /** Runs the main looper until the condition holds: images decode on another thread. */
  static void await(BooleanSupplier condition) throws InterruptedException {
    for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertTrue(condition.getAsBoolean());
  }

  static byte[] read(InputStream in) throws Exception {
    try (InputStream stream = in) {
      return stream.readAllBytes();
    }
  }

  static byte[] asset(String name) throws Exception {
    return read(RuntimeEnvironment.getApplication().getAssets().open(GALLERY + name));
  }
}
