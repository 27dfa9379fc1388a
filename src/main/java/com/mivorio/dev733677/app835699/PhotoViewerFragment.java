/*
 * Builds one viewer page from its arguments: title, caption text, caption visibility and asset
 * path. The photo comes from the shared image cache, either at once or through a callback that
 * checks the view's tag. The caption flag lives only in the arguments, so toggles from the
 * activity and restored pages both read it from there.
 */
package com.mivorio.dev733677.app835699;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo viewer: the photo, its title and its caption. The photo's long-press opens
 * the activity's context menu.
 */
public class PhotoViewerFragment extends Fragment {
  private static final String ASSET_PATH = "assetPath";
  private static final String TITLE = "title";
  private static final String CAPTION = "caption";
  /** Kept in the arguments, so that the page keeps it when it is saved and restored. */
  private static final String CAPTION_VISIBLE = "captionVisible";

  private ImageCache imageCache;
  private TextView caption;

  public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
      boolean captionVisible, ImageCache imageCache) {
    PhotoViewerFragment fragment = new PhotoViewerFragment();
    Bundle args = new Bundle();
    args.putString(ASSET_PATH, assetPath);
    args.putString(TITLE, title);
    args.putString(CAPTION, caption);
    args.putBoolean(CAPTION_VISIBLE, captionVisible);
    fragment.setArguments(args);
    // Passed outside the arguments, so it is lost when the fragment is rebuilt from saved state.
    fragment.imageCache = imageCache;
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflated without attaching; the framework adds the fragment's view to the container itself.
    View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
    Bundle args = getArguments();
    ((TextView) view.findViewById(R.id.title)).setText(args.getString(TITLE));
    caption = view.findViewById(R.id.caption);
    caption.setText(args.getString(CAPTION));
    showCaption();

    ImageView photo = view.findViewById(R.id.photo);
    registerForContextMenu(photo);
    if (imageCache == null) {
      // A page restored by the pager was not handed the activity's cache.
      imageCache = ImageCache.getInstance(getActivity());
    }
    String path = args.getString(ASSET_PATH);
    // As in the grid, the tag holds the path while the photo loads.
    photo.setTag(path);
    // A null result means the decode was queued, and the callback sets the photo later.
    BitmapDrawable cached = imageCache.getDrawable(path, new ImageLoadCallback(photo, path));
    if (cached != null) {
      photo.setImageDrawable(cached);
      photo.setTag(null);
    }
    return view;
  }

  /** With onlyUpdateIfVisible, a page that is not on screen keeps its caption as it is. */
  public void setCaptionVisible(boolean visible, boolean onlyUpdateIfVisible) {
    // isVisible stays false until the page is added with its view shown.
    if (onlyUpdateIfVisible && !isVisible()) {
      return;
    }
    getArguments().putBoolean(CAPTION_VISIBLE, visible);
    showCaption();
  }

  private void showCaption() {
    // Before onCreateView there is no caption view; the flag is then only stored, and it is
    // applied when the view is made.
    if (caption != null) {
      caption.setVisibility(getArguments().getBoolean(CAPTION_VISIBLE) ? View.VISIBLE : View.GONE);
    }
  }
}
