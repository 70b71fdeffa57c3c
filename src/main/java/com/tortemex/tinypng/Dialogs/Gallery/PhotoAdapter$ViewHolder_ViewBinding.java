/*
 * Wires one photo cell to its PhotoAdapter.ViewHolder by looking up the image and checkbox views
 * and storing them in the holder's fields. It installs a debounced click listener on the card that
 * toggles the file's selection in GalleryFragment's static selectedFiles and
 * selectedImagePositions. PhotoAdapter.onBindViewHolder reads selectedImagePositions to restore
 * the checkbox. Each toggle notifies the adapter's ResultCallback with null and logs the combined
 * selection count. unbind may run only once; it clears the holder fields and detaches the
 * listener.
 */
package com.tortemex.tinypng.Dialogs.Gallery;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import timber.log.Timber;

import com.tortemex.tinypng.CustomViews.CircleCheckBox;
import com.tortemex.tinypng.MainFramgnets.GalleryFragment;
import com.tortemex.tinypng.R;

public class PhotoAdapter$ViewHolder_ViewBinding implements Unbinder {
    public PhotoAdapter.ViewHolder target;
    /**
     * Retained so unbind can remove the click listener.
     */
    public View cardView;

    @UiThread
    public PhotoAdapter$ViewHolder_ViewBinding(PhotoAdapter.ViewHolder target, View source) {
        this.target = target;

        target.imageView =
                Utils.findRequiredViewAsType(
                        source, R.id.sticker_image, "field 'imageView'", ImageView.class);
        target.chbx =
                Utils.findRequiredViewAsType(source, R.id.chbx, "field 'chbx'", CircleCheckBox.class);
        cardView =
                Utils.findRequiredView(
                        source, R.id.card, "method 'onClick'");
        cardView.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        target.chbx.setTotal_time(200);
                        // The current checkbox state decides the branch. Checked removes the file
                        // at this position and writes -1. Unchecked adds it and writes the
                        // position itself, e.g. row 7 stores 7 at slot 7.
                        if (target.chbx.checked) {
                            GalleryFragment.selectedFiles.remove(
                                    target.adapter.mFileList.get(target.getAdapterPosition()));
                            GalleryFragment.selectedImagePositions.set(target.getAdapterPosition(), -1);
                        } else {
                            GalleryFragment.selectedFiles.add(
                                    target.adapter.mFileList.get(target.getAdapterPosition()));
                            GalleryFragment.selectedImagePositions.set(
                                    target.getAdapterPosition(), target.getAdapterPosition());
                        }
                        // Toggled after both collections change, so they match the new visual
                        // state.
                        target.chbx.setChecked(!target.chbx.checked);
                        target.adapter.onClickListener.onResult(null);
                        // Sums selected folders and single files, e.g. 2 folder paths plus 3 files
                        // logs 5.
                        Timber.d(
                                "ALL SIZE IS %s", new Object[] {GalleryFragment.selectedFolderPaths.size() + GalleryFragment.selectedFiles.size()});
                    }
                });
    }

    @Override
    @CallSuper
    public void unbind() {
        PhotoAdapter.ViewHolder target = this.target;
        // Calling unbind twice throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageView = null;
        target.chbx = null;

        cardView.setOnClickListener(null);
        cardView = null;
    }
}
