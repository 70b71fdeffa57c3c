/*
 * Reports one file's outcome from a Compress task to its CompressFragment. Each call adds a
 * CompressResult to the shared results list under that list's lock. If the activity is still
 * alive, it then raises the success or fail count on the UI thread and calls advance to move on.
 */
package app.ui;

import app.util.AppUtils;

import app.model.CompressResult;

import com.tortemex.tinypng.MainFramgnets.CompressFragment;
import com.tortemex.tinypng.Tasks.Compress;

import java.io.File;

public class CompressCallback implements Compress.Callback {
    public final CompressFragment fragment;
    public final File file;

    public CompressCallback(final CompressFragment fragment, final File file) {
        this.fragment = fragment;
        this.file = file;
    }

    public void onSuccess(final File finalFile) {
        // A null file means no separate output file was reported, so the source file is recorded
        // instead.
        // Tasks run on a thread pool and finish together, so results is changed under its lock.
        synchronized (this.fragment.results) {
            // A null file means no separate output was reported, so the source file is recorded
            // instead.
            if (finalFile == null) {
                this.fragment.results.add(new CompressResult(file, true));
            } else {
                this.fragment.results.add(new CompressResult(finalFile, true));
            }
        }
        // When the activity is gone, the result stays recorded, but the counts and advance are
        // skipped.
        if (AppUtils.isActivityAlive(this.fragment.getMainActivity())) {
            this.fragment.getMainActivity().runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    // Counters change only on the UI thread, so they are updated outside the lock.
                    ++CompressCallback.this.fragment.successCount;
                    CompressFragment.advance(CompressCallback.this.fragment);
                }
            });
        }
    }

    public void onError(final Exception e) {
        synchronized (this.fragment.results) {
            this.fragment.results.add(new CompressResult(this.file, false));
            // Removing a failed file's size leaves totalSize covering only the files not marked as
            // failed.
            this.fragment.totalSize -= file.length();
        }
        if (AppUtils.isActivityAlive(this.fragment.getMainActivity())) {
            this.fragment.getMainActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ++CompressCallback.this.fragment.failCount;
                    CompressFragment.advance(CompressCallback.this.fragment);
                }
            });
        }
    }
}
