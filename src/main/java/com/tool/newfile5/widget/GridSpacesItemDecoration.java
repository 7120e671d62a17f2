package com.tool.newfile5.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spaces grid items evenly for a fixed span count. The left and right offsets of neighbouring
 * columns always add up to spacing.
 */
public class GridSpacesItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;
    private int spanCount;
    private boolean includeEdge;

    public GridSpacesItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        int position = parent.getChildAdapterPosition(view); // item position
        int column = position % spanCount; // item column

        if (includeEdge) {
            /**
             *      左边距    0   25   25
             *      右边距    25  25   0
             *      总宽度    25  50   25
             *      X*(spanCount-1)/spanCount+X/spanCount = X
             *      item或者span占比    X/spanCount           非常重要的公式
             */
            // spacing - column * spacing / spanCount
            outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
            // With spanCount 3 and spacing 30, left is 30, 20, 10 and right is 10, 20, 30. Each
            // gap is 30, and so are both outer edges.
            outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

            if (position < spanCount) { // top edge
                outRect.top = spacing;
            }


            outRect.bottom = spacing; // item bottom
        } else {
            outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
            // With spanCount 3 and spacing 30, left is 0, 10, 20 and right is 20, 10, 0. Inner
            // gaps are 30 and the outer edges are 0.
            outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
            if (position >= spanCount) {
                outRect.top = spacing; // item top
            }
        }
    }
}
