/*
 * Reads an image file fully into memory on a worker thread and passes the bytes to
 * ShrinkApi.shrink. If that returns a request, the request is given the destination path,
 * callback, source file, context and writing object to send and save the result. The constructor
 * starts the task itself, so creating an instance runs it. Any exception along the way is reported
 * to the callback's onError.
 */
package com.tortemex.tinypng.Tasks;

import android.content.Context;
import android.os.AsyncTask;

import app.api.ShrinkApi;
import app.api.ShrinkRequest;
import app.ui.CompressCallback;

import com.tortemex.tinypng.MainFramgnets.CompressFragment;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.lang.ref.WeakReference;

public class Compress extends AsyncTask<Object, Object, Object> {
    public final File imageFile;
    public final File toFile;
    /**
     * Held weakly, so context.get() may be null when sendAndSave is called.
     */
    public WeakReference<Context> context;
    public final Callback onCompleteCompress;
    public CompressFragment.Writing writing;

    public Compress(File imageFile, Callback onCompleteCompress, File toFile, Context context, CompressFragment.Writing writing) {
        this.imageFile = imageFile;
        this.context = new WeakReference<>(context);
        this.onCompleteCompress = onCompleteCompress;
        this.toFile = toFile;
        this.writing=writing;
        // All fields are assigned before this call because doInBackground reads them. The thread
        // pool lets several compressions run in parallel instead of queuing on the default serial
        // executor.
        this.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public Object doInBackground(Object... objects) {

        // The file's length sets the buffer size, so the whole image sits in one array.
        int size = (int) imageFile.length();
        byte[] bytes = new byte[size];
        try {
            BufferedInputStream buf;
            buf = new BufferedInputStream(new FileInputStream(imageFile));
            try {
                buf.read(bytes, 0, size);
            } finally {
                buf.close();
            }
            ShrinkRequest source = ShrinkApi.shrink(bytes, onCompleteCompress);
            // A null request means nothing is sent or saved, and no error is reported from here.
            if (source != null) {
                source.sendAndSave(toFile.getAbsolutePath(), onCompleteCompress, imageFile, context.get(),writing);
            }

        } catch (Exception e) {
            // Failures are logged and reported to the callback, so the file counts as failed.
            ((CompressCallback) onCompleteCompress).onError(e);
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The interface has no methods; the error path casts the same object to CompressCallback.
     */
    public interface Callback {

    }
}
