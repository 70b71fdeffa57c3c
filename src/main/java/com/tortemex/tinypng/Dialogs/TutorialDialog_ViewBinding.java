/*
 * Wires TutorialDialog's fields to views found under the dialog's root and installs the
 * done-button handler that drives the tutorial. unbind reverses this by clearing the fields and
 * the listener, and it may run only once per binding.
 */
package com.tortemex.tinypng.Dialogs;

import app.util.AppUtils;

import android.content.Intent;
import android.os.Build;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import app.click.DebouncedClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.tortemex.tinypng.Activites.MainActivity;
import com.tortemex.tinypng.R;

import me.relex.circleindicator.CircleIndicator;

public class TutorialDialog_ViewBinding implements Unbinder {
    public TutorialDialog target;

    public View doneView;

    @UiThread
    public TutorialDialog_ViewBinding(final TutorialDialog target, View source) {
        this.target = target;

        View view;
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
        target.circleIndicatorView = Utils.findRequiredViewAsType(source, R.id.inicator, "field 'circleIndicatorView'", CircleIndicator.class);
        // findRequiredView throws if the layout lacks R.id.done, just as the two lookups above do
        // for the pager and indicator.
        view = Utils.findRequiredView(source, R.id.done, "field 'done' and method 'onClick'");
        target.done = Utils.castView(view, R.id.done, "field 'done'", ImageView.class);
        doneView = view;
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
          public void onDebouncedClick(View v) {
            // In SD card mode there are three pages, so taps on pages 0 and 1 advance and a tap on
            // page 2 finishes.
            if (target.viewPager.getCurrentItem() == target.pages.size() - 1) {
              // Every finish branch dismisses first, before starting the picker or ApiKeyFragment.
              target.dismissAllowingStateLoss();
              if (target.sdcardMode) {
                // The cast assumes the host is MainActivity; any other host throws
                // ClassCastException. The result comes back under permissionRequestCode.
                MainActivity activity = (MainActivity) target.getActivity();
                // let the user pick the sd card root through the document tree picker
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                  // Below Lollipop this branch does nothing beyond the dismissal.
                  Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                  intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                  activity.startActivityForResult(intent, activity.permissionRequestCode);
                }
              } else if (target.apiKeyMode)
                AppUtils.showDialog(target.getActivity(), new ApiKeyFragment());
            } else {
              // Moves forward one page per tap until the last page is reached.
              target.viewPager.setCurrentItem(target.viewPager.getCurrentItem() + 1);
            }
          }
        });
    }

    @Override
    @CallSuper
  public void unbind() {
      TutorialDialog target = this.target;
      // A second unbind call throws, because the first one nulled target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target = null;

      target.viewPager = null;
      target.circleIndicatorView = null;
      target.done = null;

      // Clearing the listener drops the handler, which holds the dialog through the captured
      // target parameter.
      doneView.setOnClickListener(null);
      doneView = null;
    }
}
