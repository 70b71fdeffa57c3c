/*
 * Mirrors the first-slot retry for AdManager.secondAd: a failed load triggers a new request 5000
 * ms later.
 */
package app.ads;

import android.os.Handler;

import com.google.android.gms.ads.AdListener;

public final class AdRetrySecond extends AdListener {
    @Override
    public void onAdFailedToLoad(int errorCode) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AdManager.loadIfNotLoading(AdManager.secondAd);
            }
        }, 5000);

    }
}
