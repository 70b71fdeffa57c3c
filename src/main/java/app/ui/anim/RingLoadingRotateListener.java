/*
 * Stores each animated value in pendingProgress and scales baseRadius by it into glowRadius before
 * redrawing, e.g. baseRadius 40 at value 0.5 gives 20.
 */
package app.ui.anim;

import android.animation.ValueAnimator;

import com.tortemex.tinypng.CustomViews.RingLoadingGradientView;

public class RingLoadingRotateListener implements ValueAnimator.AnimatorUpdateListener {
    public final RingLoadingGradientView view;

    public RingLoadingRotateListener(RingLoadingGradientView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        view.pendingProgress = (float) animation.getAnimatedValue();
        view.glowRadius = view.baseRadius * view.pendingProgress;

        view.invalidate();
    }
}
