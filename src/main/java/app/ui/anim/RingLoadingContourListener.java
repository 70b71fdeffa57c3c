/*
 * Traces the current contour of crossMeasure as the animator runs: each update turns the animated
 * fraction into a distance, appends the stretch since the last update to donePath, moves the dot
 * to the new end and redraws. Only when the fraction is exactly 1f does it reset both distances
 * and advance to the next contour.
 */
package app.ui.anim;

import android.animation.ValueAnimator;

import com.tortemex.tinypng.CustomViews.RingLoadingGradientView;

public class RingLoadingContourListener implements ValueAnimator.AnimatorUpdateListener {
    public final RingLoadingGradientView view;

    public RingLoadingContourListener(RingLoadingGradientView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        view.trackX = (float) animation.getAnimatedValue();
        // E.g. a contour 400 long at trackX 0.25 gives segmentEnd 100.
        view.segmentEnd = view.crossMeasure.getLength() * view.trackX;
        // With startWithMoveTo true, getSegment appends just the new stretch, so donePath grows
        // piece by piece.
        view.crossMeasure.getSegment(view.segmentStart, view.segmentEnd, view.donePath, true);

        view.crossMeasure.getPosTan(view.segmentEnd, view.position, null);
        view.dotX = view.position[0];
        view.dotY = view.position[1];

        view.invalidate();
        // The next update draws only from this point on.
        view.segmentStart = view.segmentEnd;

        // Reset the segment and move to the next contour when the progress is 100%
        if (1f == view.trackX) {
            view.segmentStart = 0f;
            view.segmentEnd = 0f;
            view.crossMeasure.nextContour();
        }
    }
}
