package app.ui;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import app.model.CompressResult;
import app.storage.StorageHelper;

import com.tortemex.tinypng.MainFramgnets.CompressFragment;

import java.io.File;
import java.io.IOException;

import me.shaohui.advancedluban.OnCompressListener;

/**
 * Holds the fragment and file for one compression. Luban calls it back on the main thread: the
 * result is written where the writing mode says, recorded and counted, and the next file starts.
 * Once the run is cancelled (Back, or the fragment destroyed) a late result is dropped.
 */
public class CompressJob implements OnCompressListener {
    public final CompressFragment fragment;
    public final File file;

    public CompressJob(final CompressFragment fragment, final File file) {
        this.fragment = fragment;
        this.file = file;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(File compressed) {
        if (fragment.cancelled)
            return;
        Context context = fragment.getMainActivity();
        File destination = file;
        if (fragment.writing != CompressFragment.Writing.overWrite) {
            File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + fragment.folderName);
            if (!folder.exists())
                folder.mkdirs();
            destination = new File(folder, file.getName());
        }
        // Like the online path: an original on a removable volume is replaced through the granted tree.
        boolean written;
        if (Build.VERSION.SDK_INT >= 21 && fragment.writing == CompressFragment.Writing.overWrite
                && StorageHelper.findStorageRoot(file, context) != null) {
            written = StorageHelper.moveToSdCard(compressed, file, file.getName(), file.getParentFile().getAbsolutePath(), context) != null;
            destination = compressed;
        } else {
            written = CompressFragment.copyFile(fragment, compressed, destination);
        }
        if (!written) {
            onError(new IOException("not written: " + destination));
            return;
        }
        fragment.results.add(new CompressResult(destination, true));
        ++fragment.successCount;
        CompressFragment.advance(fragment);
    }

    @Override
    public void onError(Throwable e) {
        if (fragment.cancelled)
            return;
        fragment.results.add(new CompressResult(file, false));
        fragment.totalSize -= file.length();
        ++fragment.failCount;
        CompressFragment.advance(fragment);
    }
}
