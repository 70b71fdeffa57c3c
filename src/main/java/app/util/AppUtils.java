/*
 * Static helper hub. Every preference read or write goes through prefs, so calling any of them
 * before prefs is assigned throws NullPointerException. getApiKey reads TinifyApi once and keeps
 * it in apiKey, so a later putString of that key is not seen until apiKey is reset to null, as the
 * tests do. The other helpers show dialogs only on a live activity and convert display sizes.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import app.glide.GlideRequests;

import com.bumptech.glide.Glide;

/**
 * Static helpers: the "My App" preferences (set by AppController), the cached API key, activity
 * checks, dialogs and sizes.
 */
public class AppUtils {
    public static SharedPreferences prefs;
    /**
     * The API key; null until read from prefs, "" when none is stored.
     */
    public static String apiKey;

    public static String getApiKey() {
        if (apiKey == null) {
            apiKey = getString("TinifyApi", "");
        }
        return apiKey;
    }

    /**
     * Whether a usable (non-empty) API key is stored.
     */
    public static boolean hasApiKey() {
        return !getApiKey().isEmpty();
    }

    public static String getString(String key, String def) {
        return prefs.getString(key, def);
    }

    public static void putString(String key, String value) {
        // apply writes to disk asynchronously, but reads see the new value at once.
        prefs.edit().putString(key, value).apply();
    }

    public static void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public static void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    /**
     * True when the activity exists and is neither finishing nor destroyed.
     */
    public static boolean isActivityAlive(Activity activity) {
        // Activity.isDestroyed needs API 17 or later.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static void showDialog(FragmentActivity activity, DialogFragment dialog) {
        if (isActivityAlive(activity)) {
            // The tag is the dialog's simple class name, so callers can find it again with
            // findFragmentByTag under that name.
            dialog.show(activity.getSupportFragmentManager(), dialog.getClass().getSimpleName());
        }
    }

    public static int dpToPx(float dp, Context context) {
        // Rounds to the nearest pixel: 10 dp at density 2.625 is 26.25, giving 26 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static GlideRequests glide(Activity activity) {
        // The cast holds because the registered request manager factory builds every
        // RequestManager as a GlideRequests.
        return (GlideRequests) Glide.with(activity);
    }
}
