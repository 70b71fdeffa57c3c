/*
 * A vertical, non-reversed grid layout manager that turns off predictive item animations and
 * discards any exception raised during a layout pass, so the pass ends early instead of
 * propagating the error.
 */
package com.tortemex.tinypng.CustomViews;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

public class GridLayoutManagerEXT
        extends GridLayoutManager {

    public GridLayoutManagerEXT(Context context , int spanCount) {
        super(context, spanCount, VERTICAL, false);
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }


    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler , RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (Exception ignored) {
        }
    }

}
