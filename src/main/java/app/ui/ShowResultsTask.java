/*
 * Shows an interstitial ad if one is loaded, then replaces the main frame with a ResultsFragment
 * that holds the fragment's counts, total size and results. The two AdManager ads take turns: when
 * one is chosen, the other is asked to load. The close callback that builds the results screen is
 * handed to AdLifecycleListener through adHolder, or is called at once when no ad is ready.
 * Nothing happens once the activity is no longer alive.
 */
package app.ui;

import android.support.v4.app.FragmentTransaction;
import app.util.AppUtils;

import android.support.v4.app.FragmentActivity;

import app.ads.AdHolder;
import app.ads.AdLifecycleListener;
import app.ads.AdManager;
import app.model.CompressResult;

import com.google.android.gms.ads.InterstitialAd;

import com.tortemex.tinypng.AppController;
import com.tortemex.tinypng.MainFramgnets.CompressFragment;
import com.tortemex.tinypng.MainFramgnets.ResultsFragment;
import com.tortemex.tinypng.R;

import java.util.ArrayList;

public class ShowResultsTask implements Runnable {
    public final CompressFragment fragment;

    public ShowResultsTask(final CompressFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (AppUtils.isActivityAlive(this.fragment.getMainActivity())) {
            final AdHolder adHolder = new AdHolder();
            final AdHolder.AdCloseCallback closeCallback = new AdHolder.AdCloseCallback() {
                @Override
                public final void onClosed() {
                    // Counts are read when the callback runs, not when the task was created.
                    final int success = ShowResultsTask.this.fragment.successCount;
                    AppController.getInstance().warmUp();

                    final FragmentTransaction transaction = AppController.getInstance().newFragmentTransaction(ShowResultsTask.this.fragment.getMainActivity());
                    final int error = ShowResultsTask.this.fragment.failCount;
                    final long originalSize = ShowResultsTask.this.fragment.totalSize;
                    final ArrayList<CompressResult> results = ShowResultsTask.this.fragment.results;
                    ResultsFragment resultsFragment = new ResultsFragment();

                    resultsFragment.errorCount = error;
                    resultsFragment.originalSize = originalSize;
                    resultsFragment.successCount = success;
                    // The fragment's own list is assigned, so both fragments refer to the same
                    // list.
                    resultsFragment.results = results;
                    transaction.replace(R.id.frame, resultsFragment);
                    transaction.commit();
                }
            };
            final FragmentActivity activity = this.fragment.getActivity();
            Boolean useFirstAd = false;
            // For example, if the first ad is loaded, it is shown and the second loads. If only
            // the second is loaded, it is shown and the first loads. If neither is loaded,
            // useFirstAd stays false and the fallback branch runs.
            if (AdManager.firstAd != null && AdManager.firstAd.isLoaded()) {
                AdManager.loadIfNotLoading(AdManager.secondAd);
                useFirstAd = true;
            } else if (AdManager.secondAd != null && AdManager.secondAd.isLoaded()) {
                AdManager.loadIfNotLoading(AdManager.firstAd);
            }

            adHolder.closeCallback = closeCallback;

            InterstitialAd shownAd = useFirstAd ? AdManager.firstAd : AdManager.secondAd;
            if (shownAd != null && shownAd.isLoaded()) {
                shownAd.show();
                AdLifecycleListener listener = new AdLifecycleListener(adHolder, Boolean.FALSE, activity, useFirstAd);
                shownAd.setAdListener(listener);

            } else {
                // With no ad to show, the results screen opens right away, after the refresh, if
                // the activity is still alive.
                AdManager.refresh();
                if (AppUtils.isActivityAlive(activity)) {
                    if (adHolder.closeCallback != null) {
                        adHolder.closeCallback.onClosed();
                    }
                }
            }
        }
    }
}
