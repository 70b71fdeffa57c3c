/*
 * Runtime of the web cache engine, built on the application. Only log is overridden, and it sends
 * engine messages to Android's log.
 */
package app.tinypng.core.web.sonic;

import android.app.Application;
import android.util.Log;

import com.tencent.sonic.sdk.SonicRuntime;

/**
 * The app's side of the web cache engine: its log goes to the system log.
 */
public class SonicRuntimeImpl extends SonicRuntime {

    public SonicRuntimeImpl(Application application) {
        super(application);
    }

    @Override
    public void log(String tag, int level, String message) {
        // level is passed straight to Log.println as the priority, so it must use Log's VERBOSE to
        // ASSERT values.
        Log.println(level, tag, message);
    }
}
