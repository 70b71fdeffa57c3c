/*
 * Fills the title, image and description fields of a TutorialItemFragment from the inflated view.
 * Each field is required, so a missing id fails at bind time. unbind nulls the same three fields,
 * and no listeners are attached.
 */
package com.tortemex.tinypng.MainFramgnets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tortemex.tinypng.R;

public class TutorialItemFragment_ViewBinding implements Unbinder {
  public TutorialItemFragment target;

  @UiThread
  public TutorialItemFragment_ViewBinding(TutorialItemFragment target, View source) {
    this.target = target;

    target.textView = Utils.findRequiredViewAsType(source, R.id.text, "field 'textView'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", ImageView.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'desc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TutorialItemFragment target = this.target;
    // Calling unbind a second time finds target already null and throws, instead of silently doing
    // nothing.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.textView = null;
    target.imageView = null;
    target.desc = null;
  }
}
