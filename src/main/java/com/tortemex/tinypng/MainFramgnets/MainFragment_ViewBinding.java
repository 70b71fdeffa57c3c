/*
 * Connects a MainFragment to its inflated layout. The constructor finds each required view in
 * source and stores it in a field of the fragment. It gives the menu button and the rate view
 * debounced click listeners that both forward to target.onClick. unbind undoes this by nulling the
 * fragment's view fields and removing both listeners. It works once per binding, because a second
 * call finds target null and throws.
 */
package com.tortemex.tinypng.MainFramgnets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tortemex.tinypng.R;

public class MainFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled. unbind sets it to null, which marks this binding as
   * cleared.
   */
  public MainFragment target;

  /**
   * Kept only so unbind can remove the menu button's listener.
   */
  public View menuView;

  /**
   * The rate view has no field on the fragment, so this reference is the only way unbind can reach
   * it to remove its listener.
   */
  public View rateView;

  @UiThread
  public MainFragment_ViewBinding(final MainFragment target, View source) {
    this.target = target;

    target.tinyPngCompressor = Utils.findRequiredViewAsType(source, R.id.tinyPngCompressor, "field 'tinyPngCompressor'", CardView.class);
    target.offlineCompressor = Utils.findRequiredViewAsType(source, R.id.offlineCompressor, "field 'offlineCompressor'", CardView.class);
    target.sent_images_text = Utils.findRequiredViewAsType(source, R.id.sent_images_text, "field 'sent_images_text'", TextView.class);
    target.medium_txt = Utils.findRequiredViewAsType(source, R.id.medium_txt, "field 'medium_txt'", TextView.class);
    target.fast_txt = Utils.findRequiredViewAsType(source, R.id.fast_txt, "field 'fast_txt'", TextView.class);
    View view;
    // The view is looked up once as a plain View and then cast. The same object serves as the
    // fragment's field and as the holder of the listener.
    view = Utils.findRequiredView(source, R.id.menu_button, "field 'menu_button' and method 'onClick'");
    target.menu_button = Utils.castView(view, R.id.menu_button, "field 'menu_button'", ImageView.class);
    menuView = view;
    // The debouncing listener drops taps that arrive in quick succession, so onClick runs once per
    // burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.offlineCard = Utils.findRequiredViewAsType(source, R.id.offlineCard, "field 'offlineCard'", CardView.class);
    target.onlineCard = Utils.findRequiredViewAsType(source, R.id.onlineCard, "field 'onlineCard'", CardView.class);
    target.bestCard = Utils.findRequiredViewAsType(source, R.id.bestCard, "field 'bestCard'", CardView.class);
    target.goodCard = Utils.findRequiredViewAsType(source, R.id.goodCard, "field 'goodCard'", CardView.class);
    // The rate view has no field. It and the menu button both call onClick, which must tell them
    // apart by the clicked view.
    view = Utils.findRequiredView(source, R.id.rate, "method 'onClick'");
    rateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainFragment target = this.target;
    // Guards against a double unbind, which would otherwise null fields that are already cleared
    // and dereference the null listener holders.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.tinyPngCompressor = null;
    target.offlineCompressor = null;
    target.sent_images_text = null;
    target.medium_txt = null;
    target.fast_txt = null;
    target.menu_button = null;
    target.offlineCard = null;
    target.onlineCard = null;
    target.bestCard = null;
    target.goodCard = null;

    // The anonymous listeners capture target. Removing them stops the views from keeping the
    // fragment reachable after unbind.
    menuView.setOnClickListener(null);
    menuView = null;
    rateView.setOnClickListener(null);
    rateView = null;
  }
}
