package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Mobile Ads SDK's full-screen ad, which no registry here serves. A load never
 * fills and reports nothing (isLoading() and isLoaded() stay false, no listener call), so the
 * app's retry listeners never fire and its results are shown at once.
 */
public class InterstitialAd {

    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    /**
     * The id can be set again here, where the SDK throws IllegalStateException on a second call.
     */
    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public boolean isLoaded() {
        return false;
    }

    public boolean isLoading() {
        return false;
    }

    public void loadAd(AdRequest request) {
        Log.i("Ads", "No ad service: no interstitial for " + adUnitId + ".");
    }

    public void show() {
        Log.w("Ads", "The interstitial has not loaded.");
    }
}
