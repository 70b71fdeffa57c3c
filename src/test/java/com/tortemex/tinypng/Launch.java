/*
 * Boots the app against a local TinifyServer and reports what the main screen shows. The server is
 * built with the key from the tinify.key property, or "demo-key" when that property is empty. The
 * address that start() returns is set as the tinify.endpoint property before any activity exists.
 */
package com.tortemex.tinypng;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import com.tortemex.tinypng.Activites.MainActivity;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import tinifyserver.TinifyServer;

/**
 * The app's start (README): not a test. Under Robolectric, the host of the app here, it starts the
 * web API stand-in on loopback, points the app's endpoint at it, launches the launcher activity the
 * way Android does and follows it to MainActivity, then saves a screenshot and prints the texts.
 * -Dtinify.key=KEY stores that key first (the stand-in accepts it).
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void start() throws Exception {
        String key = System.getProperty("tinify.key", "");
        TinifyServer server = new TinifyServer(key.isEmpty() ? "demo-key" : key);
        System.setProperty("tinify.endpoint", server.start());
        Context app = RuntimeEnvironment.getApplication();
        if (!key.isEmpty()) {
            // Saved under "TinifyApi" in the "My App" preferences, the same file the tests read
            // through AppUtils.prefs.
            app.getSharedPreferences("My App", Context.MODE_PRIVATE).edit().putString("TinifyApi", key).commit();
        }
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // Robolectric records started activities instead of running them. The splash's next intent
        // is therefore taken and set up by hand as MainActivity.
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        TextView count = main.menuView.findViewById(R.id.png_limit);
        // Waits until the counter is hidden or ends with "/ 500", whichever the app settles on.
        Screens.waitFor(() -> count.getVisibility() == View.GONE || count.getText().toString().endsWith("/ 500"));
        File shot = Screens.screenshot(main.getWindow().getDecorView(), new File("target/start.png"));
        System.out.println("Started " + main.getClass().getSimpleName() + " (web API stand-in at "
                + System.getProperty("tinify.endpoint") + "); screenshot: " + shot.getAbsolutePath());
        System.out.println("Screen texts: " + Screens.visibleTexts(main.getWindow().getDecorView()));
        System.out.println("Menu: compressions this month " + (count.getVisibility() == View.GONE ? "hidden (no accepted key)" : count.getText()));
        server.stop();
    }
}
