/*
 * Binds and unbinds MainActivity's view field. The constructor looks up root_banner in the given
 * view as a LinearLayout and stores it in mAdsContainer, failing if the view is absent or has
 * another type. unbind clears both the field and its own target, and throws if called a second
 * time.
 */
package com.tortemex.tinypng.Activites;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.tortemex.tinypng.R;

public class MainActivity_ViewBinding implements Unbinder {
    public MainActivity target;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target, View view) {
        this.target = target;
        target.mAdsContainer = Utils.findRequiredViewAsType(view, R.id.root_banner, "field 'mAdsContainer'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mAdsContainer = null;
    }
}
