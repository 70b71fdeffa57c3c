package app.ui.anim;

import android.animation.ValueAnimator;

import com.tortemex.tinypng.CustomViews.RingLoadingGradientView;

public class RingLoadingPathListener implements ValueAnimator.AnimatorUpdateListener {
    public final RingLoadingGradientView view;

    public RingLoadingPathListener(RingLoadingGradientView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animated value must be a Float, or this cast throws.
        view.sweepAngle = (float) animation.getAnimatedValue();  // Cast to float directly

        // Calculate the new segment end based on the sweep angle
        view.segmentEnd = view.tickMeasure.getLength() * view.sweepAngle;
        // Adds only the piece since the previous frame; startWithMoveTo true starts each piece
        // with its own moveTo.
        view.tickMeasure.getSegment(view.segmentStart, view.segmentEnd, view.pausePath, true);

        // Update the dot's position
        view.tickMeasure.getPosTan(view.segmentEnd, view.position, null);
        view.dotX = view.position[0];
        view.dotY = view.position[1];

        // Invalidate the view to trigger redraw
        view.invalidate();

        // Update segmentStart for next iteration
        view.segmentStart = view.segmentEnd;
    }
}
