/*
 * Gives a view press feedback: it shrinks the view to 95% on touch-down and restores full size on
 * release or cancel. The subclass's onTapped is called only on release.
 */
package app.touchfeedback;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewPropertyAnimator;

public abstract class TouchScaleListener implements View.OnTouchListener {

    public final void animateScale(View target, float sizeScale, int duration) {


        ViewPropertyAnimator animator = target.animate()
                .scaleX(sizeScale);
        animator.setDuration(duration)
                .start();
        target.animate()
                .scaleY(sizeScale)
                .setDuration(duration)
                .start();


    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {


        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                animateScale(v, 0.95f, 70);
                break;
            // Any ACTION_UP calls onTapped, even one outside the view's bounds, because no
            // position check is made.
            case MotionEvent.ACTION_UP:
                animateScale(v, 1.0f, 100);
                onTapped(v);
                break;
            case MotionEvent.ACTION_CANCEL:
                animateScale(v, 1.0f, 100);
                break;
        }

        // Returning true consumes every event, so the view's own onTouchEvent and click handling
        // do not run for it.
        return true;
    }

    public abstract void onTapped(View v);
}
