/*
 * Gives every grid cell the same inset on all four sides, converted to pixels once.
 */
package com.mivorio.dev733677.app835699;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/** Leaves a gap of the given dp between grid cells: half of it on each side of every cell. */
public class SpacingDecoration extends RecyclerView.ItemDecoration {
  private final int halfSpacing;

  public SpacingDecoration(Context context, float dp) {
    // Half the gap, rounded to whole pixels. For example, 8 dp gives 4 dp, which at a density of
    // 2.0 is 8 px, so neighbouring cells end 16 px (8 dp) apart while the grid's outer edge gets
    // only the half.
    halfSpacing = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp / 2,
        context.getResources().getDisplayMetrics()));
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
  }
}
