/*
 * Links ZoomerImageView's share layout to its onClick handler and removes that link again. The
 * constructor finds the required view in source, keeps it, and sets a debouncing listener that
 * calls target.onClick(). unbind clears the target and the listener, so an instance can be unbound
 * only once.
 */
package com.tortemex.tinypng.CustomViews;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tortemex.tinypng.R;

public class ZoomerImageView_ViewBinding implements Unbinder {
    public ZoomerImageView target;

    public View shareLayoutView;

    @UiThread
    public ZoomerImageView_ViewBinding(final ZoomerImageView target, View source) {
        this.target = target;

        // The lookup fails at bind time if source has no view with this id; the text names the
        // method in that error.
        shareLayoutView = Utils.findRequiredView(source, R.id.zoomer_shareLay, "method 'onClick'");
        shareLayoutView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // A second unbind call lands here, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        shareLayoutView.setOnClickListener(null);
        shareLayoutView = null;
    }
}
