/*
 * Moves tickMid diagonally down and to the right from a point tickSize left of centre in 20 ms
 * frames with drawingTickStart set; when elapsed passes duration it clears that flag, resets
 * elapsed and schedules CheckBoxTickAnimation, which starts from the point reached here.
 */
package app.ui.anim;

import com.tortemex.tinypng.CustomViews.CircleCheckBox;

public class CheckBoxUncheckAnimation implements Runnable {
    public final CircleCheckBox checkBox;

    public CheckBoxUncheckAnimation(CircleCheckBox checkBox) {
        this.checkBox = checkBox;
    }

    @Override
    public void run() {
        checkBox.drawingTickStart = true;
        checkBox.animating = true;
        checkBox.drawingTick = true;

        // Elapsed is 0 on the first frame because CheckBoxCheckAnimation reset it, so the point is
        // seeded only once.
        if (checkBox.elapsed == 0) {
            checkBox.tickMidX = checkBox.centerX - checkBox.tickSize;
            checkBox.tickMidY = checkBox.centerY;
        }

        // E.g. tickSize 10 and duration 200 give 1 per frame on each axis.
        float verticalStep = checkBox.tickSize / (checkBox.duration / 20);
        checkBox.tickMidX += verticalStep;
        checkBox.tickMidY += verticalStep;
        checkBox.elapsed += 20;

        if (checkBox.elapsed <= checkBox.duration) {
            checkBox.postInvalidate();
            checkBox.handler.postDelayed(new CheckBoxUncheckAnimation(checkBox), 20);
        } else {
            checkBox.drawingTickStart = false;
            // Must be reset so CheckBoxTickAnimation's first frame sees 0 and starts tickEnd from
            // tickMid.
            checkBox.elapsed = 0;
            checkBox.handler.postDelayed(new CheckBoxTickAnimation(checkBox), 20);
        }
    }
}
