/*
 * Tests the photo viewer on a fresh app. It covers the starting page and swiping, caption toggling
 * across cached pages and recreation, sharing a copied file through the FileProvider, the
 * wallpaper flows shared with the grid tests, and the viewer's theme and ad area. Pages are
 * reached through the pager adapter's fragment cache, so only pages the pager has created can be
 * checked.
 */
package com.mivorio.dev733677.app835699;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoViewerTest {
  /**
   * Kept so that a test can recreate the activity it opened.
   */
  private ActivityController<Photogallery_1597200628_671392b741_Content> controller;

  @Before
  public void freshApp() throws Exception {
    Jobs.freshApp();
  }

  /** Opens the viewer as the grid's tap does, at that photo; -1 sends no extra. */
  private Photogallery_1597200628_671392b741_Content open(int index) {
    Intent intent = new Intent();
    // With no extra, the viewer must fall back to page 0.
    if (index != -1) {
      intent.putExtra("index_position", index);
    }
    controller = Robolectric.buildActivity(Photogallery_1597200628_671392b741_Content.class, intent);
    return controller.setup().get();
  }

  private static View page(Photogallery_1597200628_671392b741_Content viewer, int position) {
    // The page's fragment, taken from the adapter's cache; it exists only once the pager has made
    // that page.
    return viewer.pagerAdapter.fragmentCache.get(position).get().getView();
  }

  private static int caption(Photogallery_1597200628_671392b741_Content viewer, int position) {
    return page(viewer, position).findViewById(R.id.caption).getVisibility();
  }

  private static void assertPage(Photogallery_1597200628_671392b741_Content viewer, int position,
      String title, String caption, String photo) throws Exception {
    assertEquals(position, viewer.viewPager.getCurrentItem());
    View page = page(viewer, position);
    assertEquals(title, ((TextView) page.findViewById(R.id.title)).getText().toString());
    assertEquals(caption, ((TextView) page.findViewById(R.id.caption)).getText().toString());
    ImageView image = page.findViewById(R.id.photo);
    // Waits until the photo's tag clears, that is, until the callback or a cache hit has set the
    // image.
    Jobs.await(() -> image.getTag() == null);
    assertTrue(((BitmapDrawable) image.getDrawable()).getBitmap().sameAs(Jobs.bitmap(photo)));
  }

  @Test
  public void opensAtTheTappedPhotoAndSwipesToTheNext() throws Exception {
    assertEquals(0, open(-1).viewPager.getCurrentItem());
    Photogallery_1597200628_671392b741_Content viewer = open(2);
    assertPage(viewer, 2, "Blue", "A blue circle", "blue_circle.png");
    // Set as a pending move would be, so the test can see that selecting the page clears it.
    viewer.viewPager.pendingItem = 3;
    viewer.viewPager.setCurrentItem(3);
    // Running the looper lets the pager deliver the page selection.
    shadowOf(Looper.getMainLooper()).idle();
    assertNull(viewer.viewPager.pendingItem);
    assertPage(viewer, 3, "Orange", "An orange circle", "orange_circle.png");
  }

  @Test
  public void captionsToggleOnEveryCachedPageAndSurviveRecreation() {
    Photogallery_1597200628_671392b741_Content viewer = open(1);
    shadowOf(viewer).clickMenuItem(R.id.captions);
    // Pages 0 to 2 are the current page 1 and its neighbours, all created, and each must follow
    // the toggle.
    for (int i = 0; i <= 2; i++) {
      assertEquals(View.GONE, caption(viewer, i));
    }
    shadowOf(viewer).clickMenuItem(R.id.captions);
    for (int i = 0; i <= 2; i++) {
      assertEquals(View.VISIBLE, caption(viewer, i));
    }
    // The third click hides the captions again before recreating.
    shadowOf(viewer).clickMenuItem(R.id.captions);
    viewer = controller.recreate().get();
    // The hidden state survives recreation, since each page keeps it in its arguments.
    assertEquals(View.GONE, caption(viewer, viewer.viewPager.getCurrentItem()));
    // A toggle after recreation flips the captions from hidden to shown.
    shadowOf(viewer).clickMenuItem(R.id.captions);
    assertEquals(View.VISIBLE, caption(viewer, viewer.viewPager.getCurrentItem()));
  }

  @Test
  public void shareSendsACopyThroughTheFileProvider() throws Exception {
    Photogallery_1597200628_671392b741_Content viewer = open(0);
    // The share item carries an icon.
    assertNotNull(shadowOf(viewer).getOptionsMenu().findItem(R.id.share).getIcon());
    // A files folder that takes no copy, as a full disk would: Share starts nothing.
    File files = viewer.getFilesDir();
    // The files folder becomes a plain file; the delete succeeds only while the folder is empty.
    assertTrue(files.delete() && files.createNewFile());
    shadowOf(viewer).clickMenuItem(R.id.share);
    // The copy fails, and Share starts nothing.
    assertNull(shadowOf(viewer).getNextStartedActivity());
    // The folder is back, empty, for the real share.
    assertTrue(files.delete() && files.mkdir());
    shadowOf(viewer).clickMenuItem(R.id.share);
    Intent send = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    assertEquals("image/*", send.getType());
    // Only read access is granted to the receiver.
    assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, send.getFlags());
    Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
    // Served by the app's FileProvider under its own authority.
    assertEquals(viewer.getPackageName() + ".provider", stream.getAuthority());
    assertTrue(new File(viewer.getFilesDir(), stream.getLastPathSegment()).exists());
    // The copy's name is digits followed by .png.
    assertTrue(stream.getLastPathSegment().matches("\\d+\\.png"));
    // The shared file holds page 0's photo, the red circle asset, byte for byte.
    assertArrayEquals(Jobs.asset("red_circle.png"),
        Jobs.read(viewer.getContentResolver().openInputStream(stream)));
  }

  /** Long-presses the current photo and picks the context menu's item of that group. */
  private static void longPress(Photogallery_1597200628_671392b741_Content viewer, int group) {
    Jobs.longPress(viewer, page(viewer, viewer.viewPager.getCurrentItem()).findViewById(R.id.photo),
        group);
  }

  @Test
  public void setAsWallpaperFromTheMenuAsksForStorageThenOpensTheSetAsChooser() throws Exception {
    Photogallery_1597200628_671392b741_Content viewer = open(1);
    Jobs.assertSetsWallpaper(viewer,
        () -> shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper), "green_circle.png");
  }

  @Test
  public void longPressShareAndWallpaperAskForStorageThroughTheRationaleDialog() {
    Photogallery_1597200628_671392b741_Content viewer = open(2);
    // Group 3, share, starts a chooser straight away.
    longPress(viewer, 3);
    assertEquals(Intent.ACTION_CHOOSER, shadowOf(viewer).getNextStartedActivity().getAction());
    // Group 1, set as wallpaper, goes through the rationale dialog.
    Jobs.assertRationale(viewer, () -> longPress(viewer, 1));
  }

  @Test
  public void withoutAChooserTheWallpaperIsSetDirectlyOrByThePicker() throws Exception {
    Photogallery_1597200628_671392b741_Content viewer = open(3);
    Jobs.assertFallbacks(viewer, () -> longPress(viewer, 1), "orange_circle.png");
  }

  @Test
  public void takesThePinnedStyleAndHidesTheAdArea() {
    Photogallery_1597200628_671392b741_Content viewer = open(0);
    // The viewer's theme is the pinned style, not the base class default.
    assertEquals(R.style.DetailOverrides_PinnedNoImage, viewer.getThemeResId());
    assertEquals(View.GONE, viewer.findViewById(R.id.contentAdLayout).getVisibility());
  }
}
