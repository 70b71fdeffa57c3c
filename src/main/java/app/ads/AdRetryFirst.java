/*
 * After a failed load of the first shared interstitial, waits 5000 ms and asks again, skipped if a
 * load is pending or done.
 */
package app.ads;

import android.os.Handler;

import com.google.android.gms.ads.AdListener;

public final class AdRetryFirst extends AdListener {

    /**
     * Retries loading the first ad after a delay.
     */
    @Override
    public void onAdFailedToLoad(int errorCode) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AdManager.loadIfNotLoading(AdManager.firstAd);
            }
        }, 5000);
    }
}
