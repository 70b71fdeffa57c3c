/*
 * An update listener whose callback does nothing, so registering it changes no state of the view
 * on any frame.
 */
package app.ui.anim;

import android.animation.ValueAnimator;

import com.tortemex.tinypng.CustomViews.RingLoadingGradientView;

public class RingLoadingUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final RingLoadingGradientView view;

    public RingLoadingUpdateListener(RingLoadingGradientView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // No implementation needed
    }
}
