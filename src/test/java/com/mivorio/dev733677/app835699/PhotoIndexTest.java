package com.mivorio.dev733677.app835699;

import static com.mivorio.dev733677.app835699.Jobs.GALLERY;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoIndexTest {
  private Photogallery_1597200628_671392b741 index;
  private String[] thumbnails;

  @Before
  public void launch() throws Exception {
    // The cache lives for the app, and every test has an app of its own.
    Field cache = ImageCache.class.getDeclaredField("instance");
    cache.setAccessible(true);
    cache.set(null, null);
    Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setPackage(RuntimeEnvironment.getApplication().getPackageName());
    String launcher = RuntimeEnvironment.getApplication().getPackageManager()
        .queryIntentActivities(main, 0).get(0).activityInfo.name;
    index = (Photogallery_1597200628_671392b741) Robolectric
        .buildActivity(Class.forName(launcher).asSubclass(android.app.Activity.class), main)
        .setup().get();
    thumbnails = index.getResources()
        .getStringArray(R.array.Photogallery_1597200628_671392b741_photo_index_files);
  }

  private ImageView thumbnail(int position) {
    return cell(position).findViewById(R.id.thumbnail);
  }

  private View cell(int position) {
    return ((RecyclerView) index.findViewById(R.id.recycler)).getChildAt(position);
  }

  @Test
  public void launcherShowsEachThumbnailDecodedFromTheAssets() throws Exception {
    assertEquals(thumbnails.length, ((RecyclerView) index.findViewById(R.id.recycler)).getChildCount());
    Jobs.await(() -> thumbnail(thumbnails.length - 1).getTag() == null);
    for (int i = 0; i < thumbnails.length; i++) {
      byte[] photo = Jobs.asset(thumbnails[i]);
      assertTrue(((BitmapDrawable) thumbnail(i).getDrawable()).getBitmap()
          .sameAs(BitmapFactory.decodeByteArray(photo, 0, photo.length)));
    }
  }
}
