package com.google.android.gms.ads;

/**
 * Stand-in for the Mobile Ads SDK's ad listener, which no registry here serves. As in the SDK,
 * each callback does nothing unless overridden; the stand-in ads never call them.
 */
public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }
}
