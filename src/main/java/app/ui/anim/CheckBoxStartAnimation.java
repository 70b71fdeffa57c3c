/*
 * Starts the check-box animation chain by scheduling a CheckBoxCheckAnimation on the box's handler
 * after 20 ms, the frame interval the whole chain uses.
 */
package app.ui.anim;

import com.tortemex.tinypng.CustomViews.CircleCheckBox;

public class CheckBoxStartAnimation implements Runnable {
    public final CircleCheckBox checkBox;

    public CheckBoxStartAnimation(CircleCheckBox checkBox) {
        this.checkBox = checkBox;
    }

    @Override
    public void run() {
        checkBox.handler.postDelayed(new CheckBoxCheckAnimation(checkBox), 20);
    }
}
