package com.tencent.sonic.sdk;

import android.util.Log;

/**
 * Stand-in for the VasSonic web cache SDK, which no registry here serves: its log, which goes through
 * the host's runtime.
 */
public class SonicUtils {

    public static boolean shouldLog(int level) {
        return Log.isLoggable("SonicSdk", level);
    }

    public static void log(String tag, int level, String message) {
        SonicEngine.getInstance().getRuntime().log(tag, level, message);
    }
}
