/*
 * Lets one click through at a time across every subclass: the static flag is cleared on a click
 * and set back by a runnable posted to the view, so further clicks before it runs are dropped.
 */
package app.click;

import android.view.View;

public abstract class DebouncedClickListener implements View.OnClickListener {

    public static boolean enabled = true;
    public static final Runnable resetEnabledRunnable = new Runnable() {
        @Override
        public void run() {
            enabled = true;
        }
    };

    abstract public void onDebouncedClick(View v);
    @Override
    public final void onClick(View v) {

        if (enabled) {
            enabled = false;
            v.post(resetEnabledRunnable);
            onDebouncedClick(v);
        }
    }
}
