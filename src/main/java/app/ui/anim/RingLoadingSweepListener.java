/*
 * Traces crossMeasure's current contour driven by trackY: each update turns the animated fraction
 * into a distance, appends the stretch since the last update to donePath, moves the dot there and
 * redraws.
 */
package app.ui.anim;

import android.animation.ValueAnimator;

import com.tortemex.tinypng.CustomViews.RingLoadingGradientView;

public class RingLoadingSweepListener implements ValueAnimator.AnimatorUpdateListener {
    public final RingLoadingGradientView view;

    public RingLoadingSweepListener(RingLoadingGradientView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        view.trackY = (float) animation.getAnimatedValue();
        // E.g. length 400 at trackY 0.5 gives 200; segmentStart is never reset here, even at 1.
        view.segmentEnd = view.crossMeasure.getLength() * view.trackY;
        view.crossMeasure.getSegment(view.segmentStart, view.segmentEnd, view.donePath, true);

        view.crossMeasure.getPosTan(view.segmentEnd, view.position, null);
        view.dotX = view.position[0];
        view.dotY = view.position[1];

        view.invalidate();
        view.segmentStart = view.segmentEnd;
    }
}
