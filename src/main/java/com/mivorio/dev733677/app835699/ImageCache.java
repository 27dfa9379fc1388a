/*
 * Keeps decoded asset images in one process-wide LRU cache keyed by asset path. A hit returns the
 * drawable at once. A miss returns null and queues a decode on a single background thread; one
 * main-thread task then stores the result and passes it to the callback. A caller therefore gets
 * its image either from the return value or later from the callback, never both.
 */
package com.mivorio.dev733677.app835699;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's decoded asset images, one cache per app. A miss is decoded off the main thread and
 * handed to its callback on the main thread.
 */
public final class ImageCache {
  private static ImageCache instance;

  private final Resources resources;
  /**
   * One worker thread, so decodes run one at a time, in the order they were asked for.
   */
  private final ExecutorService decoder = Executors.newSingleThreadExecutor();
  private final Handler mainHandler = new Handler(Looper.getMainLooper());
  /**
   * The budget is in bytes, one eighth of the heap limit: a 256 MB limit gives a 32 MB cache.
   */
  private final LruCache<String, BitmapDrawable> drawables =
      new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String assetPath, BitmapDrawable drawable) {
          // Counts each entry by its pixel bytes, so the sum is measured against the byte budget
          // above.
          return drawable.getBitmap().getByteCount();
        }
      };

  private ImageCache(Context context) {
    resources = context.getResources();
  }

  public static synchronized ImageCache getInstance(Context context) {
    if (instance == null) {
      instance = new ImageCache(context.getApplicationContext());
    }
    return instance;
  }

  /** Returns the cached drawable of the asset, or null after starting to decode it. */
  public BitmapDrawable getDrawable(final String assetPath, final ImageLoadCallback callback) {
    BitmapDrawable cached = drawables.get(assetPath);
    if (cached != null) {
      return cached;
    }
    // There is no check for a decode already queued: two misses on one path decode twice, and each
    // callback fires.
    decoder.execute(() -> {
      final BitmapDrawable decoded = decode(assetPath);
      // A failed decode calls nothing back, so the view keeps its tag.
      if (decoded != null) {
        mainHandler.post(() -> {
          drawables.put(assetPath, decoded);
          callback.onImageLoaded(decoded);
        });
      }
    });
    return null;
  }

  private BitmapDrawable decode(String assetPath) {
    try (InputStream in = resources.getAssets().open(assetPath)) {
      Bitmap bitmap = BitmapFactory.decodeStream(in);
      return bitmap == null ? null : new BitmapDrawable(resources, bitmap);
    } catch (IOException e) {
      e.printStackTrace();
      return null;
    }
  }
}
