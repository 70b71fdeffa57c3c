package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

/**
 * Stand-in for the Mobile Ads SDK's banner view, which no registry here serves: an empty view that
 * takes no room, since no ad ever loads into it.
 */
public class AdView extends FrameLayout {

    private AdSize adSize;
    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Always false here, where the SDK's view reports true while a request is in flight.
     */
    public boolean isLoading() {
        return false;
    }

    /**
     * No ad service answers here, so the request is dropped and the view stays empty.
     */
    public void loadAd(AdRequest request) {
        Log.i("Ads", "No ad service: no banner for " + adUnitId + ".");
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        removeAllViews();
    }
}
