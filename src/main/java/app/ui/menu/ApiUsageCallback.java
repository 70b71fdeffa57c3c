/*
 * Receives a Tinify outcome with a message, logs both, then updates two labels and the stored
 * key-validity flag on the UI thread. Exception shows the saved count out of 500 when a key
 * exists, Success marks the key valid and shows and saves the count from the message, and every
 * other outcome marks it invalid and hides both labels.
 */
package app.ui.menu;

import app.util.AppUtils;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import com.tortemex.tinypng.Activites.MainActivity;
import com.tortemex.tinypng.Interface.Interface.TinifyException;

import timber.log.Timber;

public class ApiUsageCallback implements TinifyException {
    public final MainActivity activity;
    public final TextView compressionLabel;
    public final TextView countLabel;

    public ApiUsageCallback(MainActivity activity, TextView compressionLabel, TextView countLabel) {
        this.activity = activity;
        this.compressionLabel = compressionLabel;
        this.countLabel = countLabel;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onTinifyError(final TinifyException.TinyPngExceptions exception, final String message) {
        Timber.d("TinifyEXCETION  " +"NAME  "+exception.name() +"  Message  "+ message, new Object[0]);
        // runOnUiThread keeps the label updates on the main thread whatever thread calls this
        // callback.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (exception) {
                    case Exception:
                        // With no key the labels keep their current state; with one, the saved
                        // compressionCount is shown, falling back to 0 as "0 / 500".
                        if (AppUtils.hasApiKey()) {
                            compressionLabel.setVisibility(View.VISIBLE);
                            countLabel.setVisibility(View.VISIBLE);
                            countLabel.setText(AppUtils.prefs.getInt("compressionCount", 0) + " / 500");
                        }
                        break;
                    case Success:
                        AppUtils.putBoolean("SP_isApiValid", true);
                        compressionLabel.setVisibility(View.VISIBLE);
                        countLabel.setVisibility(View.VISIBLE);
                        // The raw message is shown before it is parsed, e.g. "42" appears as "42 /
                        // 500".
                        countLabel.setText(message + " / 500");
                        int count = Integer.valueOf(message);
                        // A count of 0 is not saved, so message "0" shows "0 / 500" but keeps an
                        // earlier stored value such as 37.
                        if(count!=0){
                            AppUtils.putInt("compressionCount",count);
                        }
                        break;
                    default:
                        // Every other outcome marks the key invalid and hides both labels.
                        AppUtils.putBoolean("SP_isApiValid", false);
                        compressionLabel.setVisibility(View.GONE);
                        countLabel.setVisibility(View.GONE);
                        break;
                }
            }
        });
    }
}
