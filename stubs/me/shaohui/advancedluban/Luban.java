package me.shaohui.advancedluban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for the AdvancedLuban compressor, which no registry here serves. It does the work for
 * real off the main thread: the image is decoded (subsampled when big), scaled so
 * its long side is at most 1280 px and written as a JPEG into the cache directory. THIRD_GEAR
 * writes at quality 60; CUSTOM_GEAR lowers the quality step by step until the file fits
 * setMaxSize (in KB) or the quality can go no lower. The listener hears back on the main thread.
 */
public class Luban {

    public static final int THIRD_GEAR = 3;
    public static final int CUSTOM_GEAR = 4;

    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 60;
    private static final int QUALITY_STEP = 5;

    private final Context context;
    private final File file;
    private int gear = THIRD_GEAR;
    private int maxSize;

    private Luban(Context context, File file) {
        this.context = context;
        this.file = file;
    }

    public static Luban compress(Context context, File file) {
        return new Luban(context, file);
    }

    public Luban putGear(int gear) {
        // Any gear but CUSTOM_GEAR, FIRST_GEAR among them, is treated here as THIRD_GEAR, whereas
        // Luban compresses its first gear by its own rule.
        this.gear = gear;
        return this;
    }

    public Luban setMaxSize(int size) {
        this.maxSize = size;
        return this;
    }

    public void launch(final OnCompressListener listener) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final File result = compressFile();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(result);
                        }
                    });
                } catch (final Throwable e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(e);
                        }
                    });
                }
            }
        }).start();
    }

    private File compressFile() throws IOException {
        String path = file.getAbsolutePath();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("Not a readable image: " + path);
        }
        int longSide = Math.max(options.outWidth, options.outHeight);
        options.inSampleSize = 1;
        while (longSide / (options.inSampleSize * 2) >= MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("Could not decode " + path);
        }

        Matrix matrix = new Matrix();
        float scale = (float) MAX_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (scale < 1) {
            matrix.postScale(scale, scale);
        }
        if (!matrix.isIdentity()) {
            Bitmap transformed = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            if (transformed != bitmap) {
                bitmap.recycle();
                bitmap = transformed;
            }
        }

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        int quality = QUALITY;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
        while (gear == CUSTOM_GEAR && stream.size() > maxSize * 1024L && quality > QUALITY_STEP) {
            quality -= QUALITY_STEP;
            stream.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
        }
        bitmap.recycle();

        File result = File.createTempFile("luban", ".jpg", context.getCacheDir());
        FileOutputStream out = new FileOutputStream(result);
        try {
            stream.writeTo(out);
        } finally {
            out.close();
        }
        return result;
    }
}
