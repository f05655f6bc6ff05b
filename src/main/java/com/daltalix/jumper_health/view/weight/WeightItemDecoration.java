/*
 * Adds a 2-pixel gap to the right and bottom of every RecyclerView item and leaves the top and
 * left edges flush.
 */
package com.daltalix.jumper_health.view.weight;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Item之间的间隔
 */

public class WeightItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 2, 2);
    }
}
