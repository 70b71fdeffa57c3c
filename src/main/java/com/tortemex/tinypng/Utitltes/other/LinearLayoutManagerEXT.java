package com.tortemex.tinypng.Utitltes.other;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Layout manager that swallows any exception from onLayoutChildren and always returns false from
 * supportsPredictiveItemAnimations.
 */
public class LinearLayoutManagerEXT extends LinearLayoutManager {


    public LinearLayoutManagerEXT(Context context, int orientations, boolean reverse) {
        super(context, orientations, reverse);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Any Exception from the superclass ends this pass quietly instead of crashing; Errors
        // still propagate.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (Exception e) {
            // Layout exceptions are ignored.
        }
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }
}
