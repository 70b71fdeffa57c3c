/*
 * Queries MediaStore for image paths, newest first, on a background thread and turns them into a
 * File list. It also rebuilds GalleryFragment's static selectedImagePositions against that list
 * using the static selectedFiles. On the UI thread, the list goes to the listener. If the activity
 * is still alive, a PhotoAdapter is then set on the fragment's RecyclerView, and its result
 * callback refreshes the fragment's done visibility. The activity and fragment are held only
 * weakly, and a dead activity or failed query yields an empty list.
 */
package com.tortemex.tinypng.Tasks;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;

import app.callbacks.ResultCallback;
import app.util.AppUtils;

import com.tortemex.tinypng.Dialogs.Gallery.PhotoAdapter;
import com.tortemex.tinypng.MainFramgnets.GalleryFragment;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class LoadGallery extends AsyncTask<String, Void, Void> {
    /**
     * Every path through doInBackground assigns this, so it is never null when onPostExecute runs.
     */
    public List<File> imageList;
    public final GalleryPicsListener listener;
    public final WeakReference<Activity> activityWeakReference;
    public final WeakReference<GalleryFragment> fragmentWeakReference;

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

    public LoadGallery(Activity activity, GalleryFragment fragment, GalleryPicsListener listener) {
        this.activityWeakReference = new WeakReference<>(activity);
        this.fragmentWeakReference = new WeakReference<>(fragment);
        this.listener = listener;

    }

    @Override
    public Void doInBackground(String... strings) {
        // The reference may be cleared or the activity finishing; then no query is made.
        Activity activity = activityWeakReference.get();
        if (AppUtils.isActivityAlive(activity)) {
            try {
                ArrayList<File> cursorimageList = new ArrayList<>();
                Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
                // The null selection returns every image, and sorting by DATE_ADDED descending
                // puts the newest at index 0.
                Cursor cursor = activity.getContentResolver().query(uri, projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");

                if (cursor != null) {
                    // Throws if the DATA column is absent; the catch below then yields an empty
                    // list.
                    int column_index_data = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    while (cursor.moveToNext()) {
                        String absolutePathOfImage = cursor.getString(column_index_data);
                        // Rows without a path are skipped, so the list can be shorter than the
                        // cursor.
                        if (absolutePathOfImage != null)
                            cursorimageList.add(new File(absolutePathOfImage));
                    }
                    cursor.close();
                }
                imageList = cursorimageList;

            } catch (Exception e) {
                e.printStackTrace();
                // An empty list rather than null keeps the position rebuild and the listener
                // working after a failure.
                imageList = new ArrayList<>();
            }
        } else {
            imageList = new ArrayList<>();
        }

        // This runs when the selection is empty or its size differs from the image count. It
        // builds one entry per image again: its position when the file is selected, else -1.
        if (GalleryFragment.selectedImagePositions.size() <= 0 || imageList.size() > GalleryFragment.selectedImagePositions.size() || imageList.size() < GalleryFragment.selectedImagePositions.size()) {
            GalleryFragment.selectedImagePositions.clear();
            for (int i = 0; i < imageList.size(); i++) {
                // Example: with images [a, b, c] and only c in selectedFiles, the positions become
                // [-1, -1, 2].
                GalleryFragment.selectedImagePositions.add(GalleryFragment.selectedFiles.contains(imageList.get(i)) ? i : -1);
            }

        }
        return null;
    }

    @Override
    public void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // The listener gets the list even when the activity is gone and no adapter is built.
        listener.onGalleryPicsFinished(imageList);
        if (AppUtils.isActivityAlive(activityWeakReference.get())) {
            // The adapter receives the weak reference, so it does not keep the activity alive
            // either.
            PhotoAdapter listAdapter = new PhotoAdapter(activityWeakReference, imageList, new ResultCallback() {
                @Override
                public void onResult(Object object) {
                    // The fragment may be collected by the time a result arrives, so the reference
                    // is checked on each call.
                    if (fragmentWeakReference.get() != null) {
                        fragmentWeakReference.get().updateDoneVisibility();
                    }
                }

            });
            try {
                // The adapter is attached only when both the fragment and its RecyclerView field
                // exist.
                if (fragmentWeakReference.get() != null && fragmentWeakReference.get().mRecyclerView != null) {
                    fragmentWeakReference.get().mRecyclerView.setAdapter(listAdapter);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public interface GalleryPicsListener {
        void onGalleryPicsFinished(List<File> arrayList);
    }
}
