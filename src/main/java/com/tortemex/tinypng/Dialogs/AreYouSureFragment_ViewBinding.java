/*
 * Links AreYouSureFragment's cancel and OK buttons to its onClick(View). Each button is found in
 * source and gets a debouncing listener; the fragment's switch on the view id tells the two apart.
 * The button views are kept so unbind can remove both listeners. unbind clears target first, so a
 * second call throws.
 */
package com.tortemex.tinypng.Dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tortemex.tinypng.R;

public class AreYouSureFragment_ViewBinding implements Unbinder {
    public AreYouSureFragment target;

    public View cancelButtonView;
    public View okButtonView;

    @UiThread
    public AreYouSureFragment_ViewBinding(final AreYouSureFragment target, View source) {
        this.target = target;

        View view;
        // Fails at bind time if the layout has no cancel button; the text names the method in that
        // error.
        view = Utils.findRequiredView(source, R.id.cancel_sure, "method 'onClick'");
        cancelButtonView = view;
        // The debouncing listener drops taps that follow the first one too closely, so a double
        // tap doesn't run the callback twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ok_sure, "method 'onClick'");
        okButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // The cleared target marks this binding as used; a repeat call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Listeners are removed so the views no longer hold the fragment.
        cancelButtonView.setOnClickListener(null);
        cancelButtonView = null;
        okButtonView.setOnClickListener(null);
        okButtonView = null;
    }
}
