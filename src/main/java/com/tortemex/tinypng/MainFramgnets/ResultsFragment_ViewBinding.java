/*
 * Connects a ResultsFragment to its layout. The constructor fills eight view fields of the
 * fragment. It also makes a debounced click on the dismiss card call showMainFragment, which
 * returns to the main screen. unbind nulls those same fields and removes the dismiss listener. It
 * throws if the binding has already been cleared.
 */
package com.tortemex.tinypng.MainFramgnets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tortemex.tinypng.R;

public class ResultsFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind to mark the binding as cleared.
   */
  public ResultsFragment target;

  /**
   * Holds the dismiss view so unbind can remove its listener after the fragment's field is nulled.
   */
  public View dismissView;

  @UiThread
  public ResultsFragment_ViewBinding(final ResultsFragment target, View source) {
    this.target = target;

    target.numberOfError = Utils.findRequiredViewAsType(source, R.id.numberOfError, "field 'numberOfError'", TextView.class);
    target.numberOfSuccess = Utils.findRequiredViewAsType(source, R.id.numberOfSuccess, "field 'numberOfSuccess'", TextView.class);
    target.result_recycler = Utils.findRequiredViewAsType(source, R.id.result_recycler, "field 'result_recycler'", RecyclerView.class);
    target.savedText = Utils.findRequiredViewAsType(source, R.id.savedText, "field 'savedText'", TextView.class);
    target.cardRes = Utils.findRequiredViewAsType(source, R.id.cardRes, "field 'cardRes'", CardView.class);
    target.cardFail = Utils.findRequiredViewAsType(source, R.id.cardFail, "field 'cardFail'", CardView.class);
    target.cardSuccess = Utils.findRequiredViewAsType(source, R.id.cardSuccess, "field 'cardSuccess'", CardView.class);
    // Found once as a View and cast for the field. The same object receives the click listener.
    View view = Utils.findRequiredView(source, R.id.dismiss, "field 'dismiss' and method 'showMainFragment'");
    target.dismiss = Utils.castView(view, R.id.dismiss, "field 'dismiss'", CardView.class);
    dismissView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.showMainFragment();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ResultsFragment target = this.target;
    // A second unbind would otherwise dereference dismissView after it was already nulled.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.numberOfError = null;
    target.numberOfSuccess = null;
    target.result_recycler = null;
    target.savedText = null;
    target.cardRes = null;
    target.cardFail = null;
    target.cardSuccess = null;
    target.dismiss = null;

    // The listener captures target, so removing it releases the fragment from the view.
    dismissView.setOnClickListener(null);
    dismissView = null;
  }
}
