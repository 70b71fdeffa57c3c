package app.ads;

import a.b.i.a.q;

import android.app.Activity;

import c.e.b.a.a.a_2;

/**
 * openedEvent chooses whether the slot is reset on f() or on a(). useFirstAd chooses which shared
 * slot is reset. Both are unboxed, so both must be non-null.
 */
public class AdLifecycleListener extends a_2 {

    public final Boolean openedEvent;
    public final AdHolder adHolder;
    public final Boolean useFirstAd;
    public final Activity activity;

    public AdLifecycleListener(AdHolder adHolder, Boolean openedEvent, Activity activity, Boolean useFirstAd) {
        this.adHolder = adHolder;
        this.openedEvent = openedEvent;
        this.activity = activity;
        this.useFirstAd = useFirstAd;
    }

    @Override
    public void a() {
        j.a.a_2.d.a("ADSDAD CLOSED", new Object[0]);
        // Code to be executed when the interstitial ad is closed.
        if (!openedEvent && q.z(activity)) {

            j.a.a_2.d.a("ADSDAD CLOSED enterned 1", new Object[0]);
            if (adHolder.closeCallback != null) {
                j.a.a_2.d.a("ADSDAD CLOSED enterned 2", new Object[0]);
                adHolder.closeCallback.onClosed();
            }

            if (useFirstAd) {
                AdManager.firstAd.c(null);
            } else {
                AdManager.secondAd.c(null);
            }
        }

        // Reloading is requested even when the block above was skipped.
        AdManager.refresh();
    }

    @Override
    public void b(int errorCode) {
        // Code to be executed when an ad request fails.

        //Notify the 'Loading ad' has failed
        if (q.z(activity)) {
            // The callback is cleared after it fires, so this failure path calls it at most once.
            if (adHolder.closeCallback != null) {
                adHolder.closeCallback.onClosed();
                adHolder.closeCallback = null;
            }
        }

        // The slot is reset even when q.z(activity) is false.
        if (useFirstAd) {
            AdManager.firstAd.c(null);
        } else {
            AdManager.secondAd.c(null);
        }

        AdManager.refresh();
    }

    @Override
    public void f() {
        j.a.a_2.d.a("ADSDAD OPENED", new Object[0]);
        // Code to be executed when the ad is displayed.
        if (openedEvent && q.z(activity)) {
            j.a.a_2.d.a("ADSDAD OPENED 1 ", new Object[0]);
            if (adHolder.closeCallback != null) {
                j.a.a_2.d.a("ADSDAD OPENED 2", new Object[0]);
            }

            if (useFirstAd) {
                AdManager.firstAd.c(null);
            } else {
                AdManager.secondAd.c(null);
            }
        }
    }
}
