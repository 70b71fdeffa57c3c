/*
 * Looks up ShareImageViewHolder's label and icon views by id and stores them in its fields,
 * attaching no listeners. unbind nulls both fields and works only once, throwing if the target was
 * already cleared.
 */
package com.tortemex.tinypng.VIewHolders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tortemex.tinypng.R;

public class ShareImageViewHolder_ViewBinding implements Unbinder {
    public ShareImageViewHolder target;

    @UiThread
    public ShareImageViewHolder_ViewBinding(ShareImageViewHolder target, View source) {
        this.target = target;

        target.text = Utils.findRequiredViewAsType(source, R.id.text_share, "field 'text'", TextView.class);
        target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view_share, "field 'imageView'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShareImageViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields, so a second unbind fails at the null check.
        this.target = null;

        target.text = null;
        target.imageView = null;
    }
}
