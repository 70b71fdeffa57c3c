/*
 * When the animator it listens to ends, stops the view's pulseAnimator and sets glowRadius and
 * innerRadius back to zero; it does not redraw the view itself.
 */
package app.ui.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.tortemex.tinypng.CustomViews.RingLoadingGradientView;

public class RingLoadingEndListener extends AnimatorListenerAdapter {
    public final RingLoadingGradientView view;

    public RingLoadingEndListener(RingLoadingGradientView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        view.pulseAnimator.cancel();
        view.glowRadius = 0f;
        view.innerRadius = 0;
    }
}
