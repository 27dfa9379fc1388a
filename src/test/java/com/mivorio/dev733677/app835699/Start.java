/*
 * Runs the app under Robolectric from one test method: start gets the launched activity,
 * screenshots it with show, then may click a grid child and follow the resulting Intent into a
 * second activity. show needs a set-up, laid-out activity, because it sizes the bitmap from the
 * decor view.
 */
package com.mivorio.dev733677.app835699;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start (README): Robolectric stands in for the device. It starts the activity that the
 * manifest names MAIN/LAUNCHER, lets it load its thumbnails, writes target/screenshot.png and prints
 * what the screen shows. With -Dtap=N it then taps cell N, starts the screen that the tap asks for
 * and writes target/screenshot-tap.png. Not part of the test run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

  @Test
  public void start() throws Exception {
    Activity index = Jobs.launch();
    RecyclerView grid = index.findViewById(R.id.recycler);
    show(index, "target/screenshot.png", "cells: " + grid.getChildCount());

    String tap = System.getProperty("tap");
    if (tap != null) {
      // The tap picks among currently attached child views, not adapter positions, so an index at
      // or past getChildCount yields null and a NullPointerException.
      grid.getChildAt(Integer.parseInt(tap)).performClick();
      // The shadow only records the started intent, so next is null if the click started nothing.
      Intent next = shadowOf(index).getNextStartedActivity();
      // Passing the same intent gives the new activity its extras; asSubclass throws
      // ClassCastException for a non-Activity class.
      Activity viewer = Robolectric.buildActivity(
          Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
          .setup().get();
      show(viewer, "target/screenshot-tap.png", "extras: " + next.getExtras());
    }
  }

  /** Waits for the images that load off the main thread, then draws the window into a PNG. */
  private static void show(Activity activity, String png, String detail) throws Exception {
    // 20 rounds of 50 ms allow about one second, each idle running the main-looper tasks the
    // loaders posted.
    for (int i = 0; i < 20; i++) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idle();
    }
    View decor = activity.getWindow().getDecorView();
    // createBitmap throws if the decor view has zero width or height.
    Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
    decor.draw(new android.graphics.Canvas(bitmap));
    try (OutputStream out = new FileOutputStream(png)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println(activity.getClass().getSimpleName() + ": title \"" + activity.getTitle()
        + "\", " + detail + ", screenshot " + png);
  }
}
