package com.tortemex.tinypng.Utitltes.other;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Layout manager that swallows any exception from the overridden t0 and always returns false from
 * X0.
 */
public class LinearLayoutManagerEXT extends LinearLayoutManager {


    public LinearLayoutManagerEXT(Context context, int orientations, boolean reverse) {
        super(orientations, reverse);
    }

    @Override
    public void t0(RecyclerView.r recycler, RecyclerView.v state) {
        // Any Exception from the superclass ends this pass quietly instead of crashing; Errors
        // still propagate.
        try {
            super.t0(recycler, state);
        } catch (Exception e) {
            // Layout exceptions are ignored.
        }
    }

    @Override
    public boolean X0() {
        return false;
    }
}
