/*
 * Shared steps for the tests of the grid and the viewer. freshApp resets the app-wide caches, and
 * await pumps the main looper while images decode off it. asset and bitmap read gallery photos for
 * comparison, while launch and longPress drive the app as a user would. The three assert helpers
 * take a trigger, so the same wallpaper checks run for a grid long-press, a viewer long-press or a
 * viewer menu item. Each expects the activity's queue of started activities and its permission
 * state as a fresh test leaves them.
 */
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
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.support.v4.content.FileProvider;

import com.android.internal.view.menu.ContextMenuBuilder;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What the tests of both screens share: waiting for images, and the set-as-wallpaper flow. */
final class Jobs {
  /**
   * Asset folder of the gallery photos; it ends with a slash so a file name can be appended.
   */
  static final String GALLERY = "Photogallery_1597200628_671392b741/gallery_0/";
  static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

  /**
   * Each test has an app of its own, with its own folders: the app-wide caches of ImageCache and
   * FileProvider (the roots of the files it shares) are emptied.
   */
  static void freshApp() throws Exception {
    // Clearing the static singleton makes the next getInstance build a cache on this test's
    // application.
    Field cache = ImageCache.class.getDeclaredField("instance");
    cache.setAccessible(true);
    cache.set(null, null);
    // FileProvider keeps its path roots in a static map; left over, it would point at an earlier
    // test's folders.
    Field roots = FileProvider.class.getDeclaredField("sCache");
    roots.setAccessible(true);
    ((Map<?, ?>) roots.get(null)).clear();
  }

  /** Runs the main looper until the condition holds: images decode on another thread. */
  static void await(BooleanSupplier condition) throws InterruptedException {
    // At most 500 rounds of 10 ms, about five seconds, before the final assert fails.
    for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
      Thread.sleep(10);
      // Decode results are posted to the main looper, which the test thread must run.
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertTrue(condition.getAsBoolean());
  }

  static byte[] read(InputStream in) throws Exception {
    // Closes the stream even when reading fails.
    try (InputStream stream = in) {
      return stream.readAllBytes();
    }
  }

  static byte[] asset(String name) throws Exception {
    return read(RuntimeEnvironment.getApplication().getAssets().open(GALLERY + name));
  }

  /** The gallery's photo of that name, decoded. */
  static Bitmap bitmap(String name) throws Exception {
    byte[] bytes = asset(name);
    return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
  }

  /** Starts the activity that the manifest names MAIN/LAUNCHER, as the launcher does. */
  static Activity launch() throws Exception {
    Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setPackage(RuntimeEnvironment.getApplication().getPackageName());
    // Takes the first activity that resolves the launcher intent, so the test follows the manifest
    // rather than a class name.
    String launcher = RuntimeEnvironment.getApplication().getPackageManager()
        .queryIntentActivities(main, 0).get(0).activityInfo.name;
    // setup takes the activity through create, start and resume and makes it visible.
    return Robolectric.buildActivity(Class.forName(launcher).asSubclass(Activity.class), main)
        .setup().get();
  }

  /** Long-presses the photo's view and picks the context menu's item of that group. */
  static MenuItem longPress(Activity activity, View photo, int group) {
    ContextMenuBuilder menu = new ContextMenuBuilder(activity);
    // Fills the menu the way a long-press does, through the view's registered context menu.
    photo.createContextMenu(menu);
    assertEquals(activity.getString(R.string.photo_context_menu_title), menu.getHeaderTitle());
    assertEquals(2, menu.size());
    // Group 1 is the menu's first item; any other group is looked for in second place.
    MenuItem item = menu.getItem(group == 1 ? 0 : 1);
    assertEquals(group, item.getGroupId());
    activity.onContextItemSelected(item);
    return item;
  }

  /**
   * Without the storage permission the trigger asks for it with code 2 and a denial does nothing;
   * once granted, the photo is copied to the Pictures subfolder (wallpaper1 the second time), the
   * media scanner is told, and a "set as" chooser of the media URI starts.
   */
  static void assertSetsWallpaper(Activity activity, Runnable trigger, String photo)
      throws Exception {
    ShadowActivity screen = shadowOf(activity);
    trigger.run();
    // No permission is held yet, so the trigger must have asked for it, with code 2.
    assertEquals(2, screen.getLastRequestedPermission().requestCode);
    // Drops any activity the trigger started, so the check below sees only what the denial starts.
    screen.getNextStartedActivity();
    activity.onRequestPermissionsResult(2, new String[] {STORAGE},
        new int[] {PackageManager.PERMISSION_DENIED});
    assertNull(screen.getNextStartedActivity());

    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
    activity.onRequestPermissionsResult(2, new String[] {STORAGE},
        new int[] {PackageManager.PERMISSION_GRANTED});
    File folder = new File(Environment.getExternalStoragePublicDirectory(
        Environment.DIRECTORY_PICTURES), "Orange Wallpapers HD");
    File copy = new File(folder, "wallpaper.png");
    // The copy holds the asset's bytes unchanged.
    assertArrayEquals(asset(photo), Files.readAllBytes(copy.toPath()));
    // The scan broadcast names the copy's file path in its data.
    assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
        .anyMatch(i -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction())
            && copy.getPath().equals(i.getData().getPath())));
    Intent chooser = screen.getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent setAs = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
    assertEquals("image/*", setAs.getType());
    // The set-as target is a media-store image URI, not the file path.
    assertTrue(setAs.getData().toString()
        .startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));
    // Exactly these two flags and nothing else.
    assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION,
        setAs.getFlags());

    // A second run does not overwrite the first copy: it takes the next numbered name.
    trigger.run();
    assertTrue(new File(folder, "wallpaper1.png").exists());
  }

  /** Where a rationale is due, only the dialog's positive button asks for the permission. */
  static void assertRationale(Activity activity, Runnable trigger) {
    // From here on, the activity is told that a rationale is due.
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
        .setShouldShowRequestPermissionRationale(STORAGE, true);
    trigger.run();
    android.support.v7.app.AlertDialog dialog =
        (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
    // The negative button closes the dialog and makes no request.
    dialog.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertNull(shadowOf(activity).getLastRequestedPermission());
    // Runs again for the positive button, which must request with code 2.
    trigger.run();
    ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
        .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
  }

  /**
   * Where no app takes the chooser: the system's wallpaper picker if there is one, else the photo
   * goes to WallpaperManager, and the next wallpaper change shows the toast once.
   */
  static void assertFallbacks(Activity activity, Runnable trigger, String photo) throws Exception {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
    // Starting an intent with no matching activity now fails, as on a device with no chooser
    // target.
    shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    trigger.run();
    // The toast waits for the wallpaper-changed broadcast, not for the set call.
    assertEquals(0, ShadowToast.shownToastCount());
    WallpaperManager wallpaper = WallpaperManager.getInstance(activity);
    // No picker is registered yet, so the photo went to WallpaperManager; the pixels are compared.
    assertTrue(shadowOf(wallpaper).getBitmap(WallpaperManager.FLAG_SYSTEM).sameAs(bitmap(photo)));
    // Two broadcasts but one toast: the second change shows nothing.
    for (int i = 0; i < 2; i++) {
      activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertEquals(1, ShadowToast.shownToastCount());
    assertEquals(activity.getString(R.string.wallpaper_set_successfully),
        ShadowToast.getTextOfLatestToast());

    ComponentName picker = new ComponentName("system", "WallpaperPicker");
    IntentFilter filter = new IntentFilter(Intent.ACTION_SET_WALLPAPER);
    filter.addCategory(Intent.CATEGORY_DEFAULT);
    // Registers a picker for ACTION_SET_WALLPAPER with the default category, which implicit starts
    // require.
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
        .addActivityIfNotPresent(picker);
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
        .addIntentFilterForActivity(picker, filter);
    // With a picker present, the same trigger opens it instead of setting the wallpaper.
    trigger.run();
    assertEquals(Intent.ACTION_SET_WALLPAPER,
        shadowOf(activity).getNextStartedActivity().getAction());
  }
}
