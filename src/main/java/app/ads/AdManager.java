/*
 * Keeps two shared interstitial slots filled. refresh() starts a load for each slot that is
 * neither loaded nor marked loading, sets its flag, then checks again after 5000 ms and calls
 * itself until the slot reports loaded. The two Loading flags are the state that stops overlapping
 * cycles for the same slot. Both slots must be assigned before refresh() runs, since it calls
 * isLoaded() on them. The lifecycle listener calls refresh() after an ad closes or fails.
 */
package app.ads;

import android.os.Handler;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AdManager {

    public static InterstitialAd firstAd;
    public static InterstitialAd secondAd;

    public static boolean firstLoading = false;
    public static boolean secondLoading = false;

    /**
     * Returns without loading if the view has no size or unit id; otherwise it sends a request
     * only when none is already in progress.
     */
    public static void loadIfIdle(AdView request) {
        if (request.getAdSize() == null || request.getAdUnitId() == null)
            return;

        boolean loading = request.isLoading();

        if (!loading) {
            request.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * A null request is ignored.
     */
    public static void loadIfNotLoading(InterstitialAd request) {
        if (request == null) {
            return;
        }

        boolean loading = request.isLoading();

        // No request is sent while request.isLoaded() returns true.
        if (!loading && !request.isLoaded()) {
            request.loadAd(new AdRequest.Builder().build());
        }

    }

    public static void refresh() {
        if (!firstAd.isLoaded() && !firstLoading) {
            firstLoading = true;
            loadIfNotLoading(firstAd);

            // The no-argument Handler uses the calling thread's Looper, so refresh() must run on a
            // thread that has one, such as the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The flag is cleared before refresh() so that the re-entry passes its check.
                    // This repeats every 5000 ms until isLoaded() returns true.
                    if (!firstAd.isLoaded()) {
                        firstLoading = false;
                        refresh();
                    } else {
                        firstLoading = false;
                    }
                }
            }, 5000);
        }

        // The second slot runs the same cycle with its own flag, independent of the first.
        if (!secondAd.isLoaded() && !secondLoading) {
            secondLoading = true;
            loadIfNotLoading(secondAd);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!secondAd.isLoaded()) {
                        secondLoading = false;
                        refresh();
                    } else {
                        secondLoading = false;
                    }
                }
            }, 5000);
        }
    }
}
