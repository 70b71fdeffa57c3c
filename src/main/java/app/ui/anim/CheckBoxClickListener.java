/*
 * Toggles the wrapped CircleCheckBox on any click by passing the inverse of its checked field to
 * setChecked; the clicked view itself is ignored.
 */
package app.ui.anim;

import android.view.View;

import com.tortemex.tinypng.CustomViews.CircleCheckBox;

public class CheckBoxClickListener implements View.OnClickListener {
    public final CircleCheckBox checkBox;

    public CheckBoxClickListener(CircleCheckBox checkBox) {
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        checkBox.setChecked(!checkBox.checked);
    }
}
