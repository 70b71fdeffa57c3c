/*
 * Moves tickEnd diagonally up and to the right from the tick's midpoint in 20 ms frames,
 * rescheduling itself until elapsed passes duration, then clears animating and drawingTick and
 * resets elapsed, which ends the chain.
 */
package app.ui.anim;

import com.tortemex.tinypng.CustomViews.CircleCheckBox;

public class CheckBoxTickAnimation implements Runnable {
    public final CircleCheckBox checkBox;

    public CheckBoxTickAnimation(CircleCheckBox checkBox) {
        this.checkBox = checkBox;
    }

    @Override
    public void run() {
        checkBox.animating = true;
        checkBox.drawingTick = true;

        // Elapsed is 0 only on the first frame, because CheckBoxUncheckAnimation resets it, so the
        // stroke starts where that animation left tickMid.
        if (checkBox.elapsed == 0) {
            checkBox.tickEndX = checkBox.tickMidX;
            checkBox.tickEndY = checkBox.tickMidY;
        }

        // E.g. tickSize 10 and duration 200 give 1.7 per frame on each axis; y is subtracted
        // because canvas y grows downward.
        float horizontalStep = checkBox.tickSize * 1.7f / (checkBox.duration / 20);
        checkBox.tickEndX += horizontalStep;
        checkBox.tickEndY -= horizontalStep;
        checkBox.elapsed += 20;

        // Uses <=, so the frame at elapsed equal to duration still redraws.
        if (checkBox.elapsed <= checkBox.duration) {
            checkBox.postInvalidate();
            checkBox.handler.postDelayed(new CheckBoxTickAnimation(checkBox), 20);
        } else {
            checkBox.animating = false;
            checkBox.drawingTick = false;
            checkBox.elapsed = 0;
        }
    }
}
