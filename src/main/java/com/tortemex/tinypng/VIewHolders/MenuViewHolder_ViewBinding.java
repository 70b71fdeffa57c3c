/*
 * Finds the row's text view, puts it into MenuViewHolder's field and attaches a debounced click
 * listener to it. unbind undoes both and can run only once: a second call finds target null and
 * throws.
 */
package com.tortemex.tinypng.VIewHolders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tortemex.tinypng.Adapters.MenuListAdapter;
import com.tortemex.tinypng.R;

public class MenuViewHolder_ViewBinding implements Unbinder {
    public MenuViewHolder target;

    public View boundTextView;

    @UiThread
    public MenuViewHolder_ViewBinding(final MenuViewHolder target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.text, "field 'textView' and method 'onClick'");
        target.textView = Utils.castView(view, R.id.text, "field 'textView'", TextView.class);
        boundTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // Static, so the adapter can read the last tapped row from anywhere. It is written
                // before the handler runs, so the handler already sees the new position.
                MenuListAdapter.clicked = target.getAdapterPosition();
                target.listener.handle(target.getAdapterPosition());
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MenuViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.textView = null;

        // Removing the listener drops the anonymous handler's reference to the holder, which would
        // otherwise stay reachable from the view.
        boundTextView.setOnClickListener(null);
        boundTextView = null;
    }
}
