/*
 * Closes the zoomed preview on click: it stops any running zoom animator, tears down the banner,
 * clears AppController.isEnabled and removes both overlays, then animates previewImage back to the
 * top-left of bounds at targetScale. The set is kept in zoomerView.animator so a later click can
 * cancel it. Its cancel and end callbacks both restore sourceView, drop the preview drawable and
 * remove the container.
 */
package app.ui.anim;

import app.util.AppUtils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.tortemex.tinypng.AppController;
import com.tortemex.tinypng.CustomViews.ZoomerImageView;

public class ZoomerClickListener implements View.OnClickListener {

    public final ZoomerImageView zoomerView;
    public final View overlayView;
    public final Rect bounds;
    public final float targetScale;
    public final View sourceView;
    public final FrameLayout container;

    public ZoomerClickListener(ZoomerImageView zoomerView, View overlayView, Rect bounds, float targetScale, View sourceView, FrameLayout container) {
        this.zoomerView = zoomerView;
        this.overlayView = overlayView;
        this.bounds = bounds;
        this.targetScale = targetScale;
        this.sourceView = sourceView;
        this.container = container;
    }

    @Override
    public void onClick(View v) {
        // Stops a zoom still running so it does not move previewImage at the same time as the
        // close animation.
        if (zoomerView.animator != null) {
            zoomerView.animator.cancel();
        }
        // The banner is torn down only when both it and its container exist.
        if (zoomerView.adView != null && zoomerView.adContainer != null) {
            zoomerView.adContainer.removeAllViews();
            zoomerView.adView.destroy();
        }
        // Nothing in this method or its callbacks sets the flag back to true.
        AppController.isEnabled = false;
        AppController.getInstance().removeFromParent(overlayView);
        AppController.getInstance().removeFromParent(zoomerView.overlayView);

        AnimatorSet anim = new AnimatorSet();
        // All four animators run together: X and Y move to bounds.left and bounds.top, and both
        // scale axes go to targetScale.
        anim.play(ObjectAnimator.ofFloat(zoomerView.previewImage, View.X, bounds.left))
                .with(ObjectAnimator.ofFloat(zoomerView.previewImage, View.Y, bounds.top))
                .with(ObjectAnimator.ofFloat(zoomerView.previewImage, View.SCALE_X, targetScale))
                .with(ObjectAnimator.ofFloat(zoomerView.previewImage, View.SCALE_Y, targetScale));
        anim.setInterpolator(new DecelerateInterpolator());

        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                // The cancel path makes sourceView opaque at once, whereas the end path fades it
                // in.
                sourceView.setAlpha(1);
                zoomerView.previewImage.setImageDrawable(null);
                AppController.getInstance().removeFromParent(container);
                zoomerView.animator = null;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Fades sourceView back in through its own property animator instead of snapping
                // it.
                sourceView.animate().alpha(1).start();
                zoomerView.previewImage.setImageDrawable(null);
                AppController.getInstance().removeFromParent(container);
                // The preview is cleared through AppUtils.glide only when the activity is alive.
                if (AppUtils.isActivityAlive(zoomerView.activity)) {
                    AppUtils.glide(zoomerView.activity).clear(zoomerView.previewImage);
                }
                if (zoomerView.animator != null) {
                    zoomerView.animator.cancel();
                }
                zoomerView.animator = null;
            }
        });
        anim.start();
        // Stored after start so the next click's cancel at the top of onClick can stop this close
        // animation.
        zoomerView.animator = anim;
    }
}
