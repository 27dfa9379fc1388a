/*
 * Touches only the layout's visibility and reads isDefaultMode on each call; GONE also gives the
 * area's space back to the parent layout.
 */
package com.mivorio.dev733677.app835699;

import android.view.View;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad service: no ad network is built in. A screen in default mode (its ad setting
 * is "none") has its ad area hidden; any other screen keeps the area shown, and empty.
 */
public final class AdHelper {
  public static void loadContentAd(MivorioActivity activity, LinearLayout adLayout) {
    adLayout.setVisibility(activity.isDefaultMode() ? View.GONE : View.VISIBLE);
  }
}
