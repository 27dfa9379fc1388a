/*
 * Callback for a tap on a photo, given the photo's position.
 */
package com.mivorio.dev733677.app835699;

public interface ImageClickListener {
  void onPhotoClick(int index);
}
