/*
 * Tests the launcher's photo grid on a fresh app each time. It covers thumbnails decoded from
 * assets, the image cache's late-result and hit behaviour, the hidden ad area, opening the viewer,
 * sharing through the asset provider, and the wallpaper flows shared with the viewer tests.
 */
package com.mivorio.dev733677.app835699;

import static com.mivorio.dev733677.app835699.Jobs.GALLERY;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics decode real pixels, so sameAs compares actual images.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoIndexTest {
  private Photogallery_1597200628_671392b741 index;
  private String[] thumbnails;

  @Before
  public void launch() throws Exception {
    Jobs.freshApp();
    index = (Photogallery_1597200628_671392b741) Jobs.launch();
    thumbnails = index.getResources()
        .getStringArray(R.array.Photogallery_1597200628_671392b741_photo_index_files);
  }

  private ImageView thumbnail(int position) {
    return cell(position).findViewById(R.id.thumbnail);
  }

  private View cell(int position) {
    // A child's index equals its grid position only while every cell is laid out, which the first
    // test checks.
    return ((RecyclerView) index.findViewById(R.id.recycler)).getChildAt(position);
  }

  @Test
  public void launcherShowsEachThumbnailDecodedFromTheAssets() throws Exception {
    assertEquals(thumbnails.length, ((RecyclerView) index.findViewById(R.id.recycler)).getChildCount());
    // Decodes run one at a time in request order, so once the last thumbnail's tag clears, the
    // earlier ones have too.
    Jobs.await(() -> thumbnail(thumbnails.length - 1).getTag() == null);
    for (int i = 0; i < thumbnails.length; i++) {
      assertTrue(((BitmapDrawable) thumbnail(i).getDrawable()).getBitmap()
          .sameAs(Jobs.bitmap(thumbnails[i])));
    }
  }

  @Test
  public void recycledViewKeepsItsNewImageAndCachedImagesComeAtOnce() throws Exception {
    ImageView view = new ImageView(index);
    String first = GALLERY + "red_circle.png";
    // The tag says the view wants the red circle, as a grid cell bound to it would.
    view.setTag(first);
    assertNull(ImageCache.getInstance(index).getDrawable(first, new ImageLoadCallback(view, first)));
    // Rebound to another path before the decode finishes, so its late result must be dropped.
    view.setTag(GALLERY + "blue_circle.png");
    ImageView other = new ImageView(index);
    other.setTag(first);
    // Still a miss, because nothing is stored yet, so a second decode is queued for the other
    // view.
    assertNull(ImageCache.getInstance(index).getDrawable(first, new ImageLoadCallback(other, first)));
    Jobs.await(() -> other.getTag() == null);
    // The rebound view got nothing from the red circle's decode.
    assertNull(view.getDrawable());
    // Now a hit: the drawable comes back at once, with the same pixels the callback set.
    assertTrue(((BitmapDrawable) other.getDrawable()).getBitmap().sameAs(ImageCache.getInstance(index)
        .getDrawable(first, new ImageLoadCallback(view, first)).getBitmap()));
  }

  @Test
  public void adAreaIsHidden() {
    assertEquals(View.GONE, index.findViewById(R.id.contentAdLayout).getVisibility());
  }

  @Test
  public void tapOpensTheViewerAtThatPhoto() {
    cell(2).performClick();
    Intent viewer = shadowOf(index).getNextStartedActivity();
    assertEquals(Photogallery_1597200628_671392b741_Content.class.getName(),
        viewer.getComponent().getClassName());
    // The tapped position travels as the index_position extra.
    assertEquals(2, viewer.getIntExtra("index_position", -1));
    // Only CLEAR_TOP is set.
    assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, viewer.getFlags());
  }

  /** Long-presses the cell and picks the context menu's item of that group. */
  private void longPress(int position, int group) {
    assertEquals(position, Jobs.longPress(index, cell(position), group).getItemId());
  }

  @Test
  public void shareSendsTheAssetThatFileAssetProviderServes() throws Exception {
    // Cell 1, group 3: the share item.
    longPress(1, 3);
    Intent send = shadowOf(index).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    assertEquals("image/jpeg", send.getType());
    Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
    // The URI's path is the asset path, which the provider strips of its slash before opening.
    assertEquals("content://com.mivorio.dev733677.app835699.provider.FileAssetProvider/"
        + GALLERY + "green_circle.png", stream.toString());
    // Reading through the content resolver returns the asset's exact bytes.
    assertArrayEquals(Jobs.asset("green_circle.png"),
        Jobs.read(index.getContentResolver().openInputStream(stream)));
  }

  @Test
  public void setAsWallpaperAsksForStorageThenOpensTheSetAsChooser() throws Exception {
    Jobs.assertSetsWallpaper(index, () -> longPress(3, 1), "orange_circle.png");
  }

  @Test
  public void rationaleDialogAsksOnlyFromItsPositiveButton() {
    Jobs.assertRationale(index, () -> longPress(0, 1));
  }

  @Test
  public void withoutAChooserTheWallpaperIsSetDirectlyOrByThePicker() throws Exception {
    Jobs.assertFallbacks(index, () -> longPress(0, 1), "red_circle.png");
  }
}
