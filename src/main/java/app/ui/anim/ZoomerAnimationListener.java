/*
 * Listens to the zoom animator: on start it shows previewImage, on end it only clears
 * zoomerView.animator, and on cancel it also hides the preview and removes both the given overlay
 * and zoomerView's own overlay through AppController.
 */
package app.ui.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.tortemex.tinypng.AppController;
import com.tortemex.tinypng.CustomViews.ZoomerImageView;

public class ZoomerAnimationListener extends AnimatorListenerAdapter {

    public final ZoomerImageView zoomerView;
    public final View overlayView;

    public ZoomerAnimationListener(ZoomerImageView zoomerView, View overlayView) {
        this.zoomerView = zoomerView;
        this.overlayView = overlayView;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // Clearing the field means ZoomerClickListener, which cancels any non-null animator, finds
        // nothing left to cancel.
        zoomerView.animator = null;
        zoomerView.previewImage.setVisibility(View.GONE);
        AppController.getInstance().removeFromParent(overlayView);
        AppController.getInstance().removeFromParent(zoomerView.overlayView);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        zoomerView.animator = null;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        zoomerView.previewImage.setVisibility(View.VISIBLE);
    }
}
