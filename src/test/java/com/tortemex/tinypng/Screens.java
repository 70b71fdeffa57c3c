/*
 * Static helpers shared by the tests. They drive Robolectric's paused main looper, simulate taps
 * and permission answers, and read or capture what is on screen. waitFor runs tasks already due
 * while wall-clock time passes for the app's background threads. idle moves the looper clock so
 * delayed posts fire, and callers often combine the two.
 */
package com.tortemex.tinypng;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** What the tests and the launcher share: waiting for the app's own threads, reading the screen. */
public final class Screens {
    private Screens() {
    }

    /** Runs the main looper until the condition holds (background threads post back to it). */
    public static void waitFor(BooleanSupplier condition) {
        // A 20 s wall-clock deadline, because background threads run on real time, not on the
        // paused looper clock.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // Runs everything posted up to the current looper time before each check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                // Sleeping between checks gives background threads real time to finish.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the main looper's clock run, so delayed posts (the results screen, animations) come. */
    public static void idle(long ms) {
        // Each task that falls due inside the span runs. idle(0) runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Answers the activity's last permission request as Android does: paused behind the system's dialog, the result, resumed. */
    public static ShadowActivity.PermissionsRequest answerPermissions(ActivityController<? extends Activity> controller, int answer) {
        ShadowActivity.PermissionsRequest req = shadowOf(controller.get()).getLastRequestedPermission();
        // Permissions are granted only for a granted answer. A denial leaves them ungranted.
        if (answer == PackageManager.PERMISSION_GRANTED) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(req.requestedPermissions);
        // Pause, result, then resume, in that order, as when the system's permission dialog covers
        // the activity.
        controller.pause();
        // -1 is Activity.RESULT_OK. The results array holds one answer, matching a request for a
        // single permission.
        shadowOf(controller.get()).internalCallDispatchActivityResult("@android:requestPermissions:", req.requestCode, -1, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", req.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{answer}));
        controller.resume();
        idle(0);
        return req;
    }

    /** A finger pressed on the view at x, y and lifted 80 ms later. */
    public static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Both events share down time t and the up is stamped 80 ms later. x and y are relative to
        // the view.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Texts of the TextViews that are shown, in tree order. */
    public static List<String> visibleTexts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A hidden view hides its whole subtree, so the walk stops here. Empty texts are skipped.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    public static File screenshot(View root, File out) throws Exception {
        // Draws at the view's current size, so the view must be laid out: createBitmap rejects a
        // zero width or height.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        return out;
    }
}
