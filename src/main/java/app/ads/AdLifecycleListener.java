package app.ads;

import app.util.AppUtils;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;

import timber.log.Timber;

/**
 * openedEvent chooses whether the slot is reset on onAdOpened() or on onAdClosed(). useFirstAd
 * chooses which shared slot is reset. Both are unboxed, so both must be non-null.
 */
public class AdLifecycleListener extends AdListener {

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
    public void onAdClosed() {
        Timber.d("ADSDAD CLOSED", new Object[0]);
        // Code to be executed when the interstitial ad is closed.
        if (!openedEvent && AppUtils.isActivityAlive(activity)) {

            Timber.d("ADSDAD CLOSED enterned 1", new Object[0]);
            if (adHolder.closeCallback != null) {
                Timber.d("ADSDAD CLOSED enterned 2", new Object[0]);
                adHolder.closeCallback.onClosed();
            }

            if (useFirstAd) {
                AdManager.firstAd.setAdListener(null);
            } else {
                AdManager.secondAd.setAdListener(null);
            }
        }

        // Reloading is requested even when the block above was skipped.
        AdManager.refresh();
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // Code to be executed when an ad request fails.

        //Notify the 'Loading ad' has failed
        if (AppUtils.isActivityAlive(activity)) {
            // The callback is cleared after it fires, so this failure path calls it at most once.
            if (adHolder.closeCallback != null) {
                adHolder.closeCallback.onClosed();
                adHolder.closeCallback = null;
            }
        }

        // The slot is reset even when AppUtils.isActivityAlive(activity) is false.
        if (useFirstAd) {
            AdManager.firstAd.setAdListener(null);
        } else {
            AdManager.secondAd.setAdListener(null);
        }

        AdManager.refresh();
    }

    @Override
    public void onAdOpened() {
        Timber.d("ADSDAD OPENED", new Object[0]);
        // Code to be executed when the ad is displayed.
        if (openedEvent && AppUtils.isActivityAlive(activity)) {
            Timber.d("ADSDAD OPENED 1 ", new Object[0]);
            if (adHolder.closeCallback != null) {
                Timber.d("ADSDAD OPENED 2", new Object[0]);
                adHolder.closeCallback.onClosed();
            }

            if (useFirstAd) {
                AdManager.firstAd.setAdListener(null);
            } else {
                AdManager.secondAd.setAdListener(null);
            }
        }
    }
}
