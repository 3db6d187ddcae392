/*
 * Applies half the grid_spacing dimension to all four sides of each cell, so neighbouring cells
 * end up a full spacing apart.
 */
package com.Albelio.Fantasyokay;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Gives every grid cell the same small margin on each side.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
  private final int halfSpacing;

  public GridSpacingDecoration(Context context) {
    // Integer halving: 9px gives 4 per side, so cells sit 8px apart and 4px from the edges.
    halfSpacing = context.getResources().getDimensionPixelSize(R.dimen.grid_spacing) / 2;
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
  }
}
