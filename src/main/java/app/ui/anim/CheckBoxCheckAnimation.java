/*
 * Grows or shrinks the box's fill circle in 20 ms frames, each run scheduling a fresh copy through
 * the box's handler; once elapsed reaches duration, a checked box resets elapsed and moves on to
 * CheckBoxUncheckAnimation, otherwise animating is cleared.
 */
package app.ui.anim;

import com.tortemex.tinypng.CustomViews.CircleCheckBox;

public class CheckBoxCheckAnimation implements Runnable {
    public final CircleCheckBox checkBox;

    public CheckBoxCheckAnimation(CircleCheckBox checkBox) {
        this.checkBox = checkBox;
    }

    @Override
    public void run() {
        checkBox.animating = true;
        checkBox.elapsed += 20;

        if (checkBox.elapsed < checkBox.duration) {
            // Spreads radiusRange over duration/20 frames, e.g. range 30 and duration 200 give 3
            // per frame; since elapsed is raised before the test, only nine such steps run.
            float step = checkBox.radiusRange / (checkBox.duration / 20);
            checkBox.fillRadius = checkBox.checked ? checkBox.fillRadius + step : checkBox.fillRadius - step;
            checkBox.postInvalidate();

            checkBox.handler.postDelayed(new CheckBoxCheckAnimation(checkBox), 20);
        } else if (checkBox.checked) {
            checkBox.elapsed = 0;
            checkBox.handler.postDelayed(new CheckBoxUncheckAnimation(checkBox), 20);
        } else {
            checkBox.animating = false;
        }
    }
}
