/*
 * Adds one package-visible field to the pager, pendingItem, which the viewer and its tests set and
 * read directly; null means no move is waiting.
 */
package com.mivorio.dev733677.app835699;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** The photo viewer's pager (layout photo_main). */
public class PhotoViewPager extends ViewPager {
  /** A page to move to once the pager can; cleared when a page is selected. */
  Integer pendingItem;

  public PhotoViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
