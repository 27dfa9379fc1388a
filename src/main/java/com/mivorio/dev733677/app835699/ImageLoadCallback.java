/*
 * Binds a late result to the view and path that asked for it; the view's tag records which path
 * the view still wants.
 */
package com.mivorio.dev733677.app835699;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/** Sets a loaded image on its view, unless the view was bound to another path meanwhile. */
public class ImageLoadCallback {
  private final ImageView view;
  private final String path;

  public ImageLoadCallback(ImageView view, String path) {
    this.view = view;
    this.path = path;
  }

  /** Called on the main thread. */
  void onImageLoaded(BitmapDrawable drawable) {
    // Clearing the tag afterwards marks the load as done.
    if (path.equals(view.getTag())) {
      view.setImageDrawable(drawable);
      view.setTag(null);
    }
  }
}
