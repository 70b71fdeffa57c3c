/*
 * Fetches a shrink result from its URL, writes the returned bytes to storage and reports the
 * outcome through the callback, which must be a CompressCallback because it is cast to one. A
 * non-null body is sent as a JSON POST, and a null body gives a GET. On API 21 or later, in
 * overwrite mode, when StorageHelper finds a storage root for the source, the bytes go to a cache
 * file that StorageHelper moves over the source. Otherwise the bytes are written straight to
 * destination.
 */
package app.api;

import android.content.Context;
import android.os.Build;

import app.storage.StorageHelper;
import app.ui.CompressCallback;

import com.tortemex.tinypng.MainFramgnets.CompressFragment;
import com.tortemex.tinypng.Tasks.Compress;
import com.tortemex.tinypng.Tinfy.Client;

import okhttp3.Headers;
import okhttp3.RequestBody;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ShrinkRequest {

    /**
     * This comes from the location header of the shrink response.
     */
    public final String url;
    /**
     * A null body selects GET, and a non-null body selects POST.
     */
    public final JsonBody body;


    public ShrinkRequest(String url, JsonBody body) {

        this.url = url;
        this.body = body;


    }

    public void sendAndSave(final String destination,
                            final Compress.Callback compressCallback,
                            final File sourceFile,
                            final Context context,
                            final CompressFragment.Writing writing) {

        Client.Response response;
        if (this.body == null) {
            response = ShrinkApi.getClient().request(Client.Method.GET, this.url);
        } else {
            // The params go as JSON; empty params send {}.
            response = ShrinkApi.getClient().requestWithBody(Client.Method.POST, this.url, RequestBody.create(Client.JSON, this.body.toJson()));
        }

        final Headers headers = response.headers;
        // The whole response body is held in memory and written unchanged below.
        byte[] dest = response.body;

        final Boolean isLollipopOrAbove = Build.VERSION.SDK_INT >= 21;
        if ((isLollipopOrAbove) &&
                (writing == CompressFragment.Writing.overWrite) &&
                (StorageHelper.findStorageRoot(sourceFile, context) != null)) {
            // The cache file takes the source's name, so a later file with the same name replaces
            // it.
            File dest1 = new File(context.getCacheDir(), sourceFile.getName());

            // notifySuccess is false here, so success is reported only after a successful move,
            // with the cache file.
            Boolean notifySuccess = false;
            try {
                BufferedOutputStream output1 = new BufferedOutputStream(new FileOutputStream(dest1.getAbsolutePath()));
                try {
                    output1.write(dest);
                    output1.flush();
                } finally {
                    // Closing in finally releases the file handle even when write throws.
                    output1.close();
                }

                if (notifySuccess) {
                    ((CompressCallback) compressCallback).onSuccess(null);
                }
            } catch (IOException e) {
                ((CompressCallback) compressCallback).onError(e);
                e.printStackTrace();
                // Returning here means no move is tried after a failed write.
                return;
            }
            // A null result from the move counts as failure, so onError runs and onSuccess does
            // not.
            if (StorageHelper.moveToSdCard(dest1, sourceFile, sourceFile.getName(), sourceFile.getParentFile().getAbsolutePath(), context) == null) {
                ((CompressCallback) compressCallback).onError(new IOException("not written: " + sourceFile));
                return;
            }
            ((CompressCallback) compressCallback).onSuccess(dest1);
        } else {
            // This path writes straight to destination and reports success with that written
            // file; on failure the callback records the source file.
            Boolean notifySuccess = true;
            try {
                BufferedOutputStream output2 = new BufferedOutputStream(new FileOutputStream(destination));
                try {
                    output2.write(dest);
                    output2.flush();
                } finally {
                    output2.close();
                }

                if (notifySuccess) {
                    ((CompressCallback) compressCallback).onSuccess(new File(destination));
                }
            } catch (IOException e) {
                ((CompressCallback) compressCallback).onError(e);
                // Errors are reported here rather than thrown, so the caller keeps running.
                e.printStackTrace();
            }
        }
    }

}
