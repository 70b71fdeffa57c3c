/*
 * Wires one folder row to its FolderAdapter.ViewHolder by looking up the name, cover image and
 * checkbox views and storing them in the holder's fields. It also installs a debounced click
 * listener on the card that toggles the folder's selection. The selection lives in
 * GalleryFragment's static selectedFolderPaths and selectedFolderPositions, shared with
 * FolderAdapter.onBindViewHolder, which reads the positions list to restore the checkbox after
 * recycling. After each toggle, the adapter's ResultCallback is invoked with null. unbind must run
 * at most once; it clears the holder fields and removes the listener.
 */
package com.tortemex.tinypng.Dialogs.Gallery;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tortemex.tinypng.CustomViews.CircleCheckBox;
import com.tortemex.tinypng.MainFramgnets.GalleryFragment;
import com.tortemex.tinypng.R;

public class FolderAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind; a null value marks the bindings as already cleared.
     */
    public FolderAdapter.ViewHolder target;

    /**
     * Kept so unbind can detach the click listener it installs below.
     */
    public View cardView;

    @UiThread
    public FolderAdapter$ViewHolder_ViewBinding(FolderAdapter.ViewHolder target, View source) {
        this.target = target;

        target.folder_name =
                Utils.findRequiredViewAsType(
                        source, R.id.folder_name, "field 'folder_name'", TextView.class);
        target.folder_image =
                Utils.findRequiredViewAsType(
                        source, R.id.folder_image, "field 'folder_image'", ImageView.class);
        target.chbx =
                Utils.findRequiredViewAsType(source, R.id.chbx, "field 'chbx'", CircleCheckBox.class);
        cardView =
                Utils.findRequiredView(
                        source, R.id.card, "method 'onCheckedChanged'");
        // Selection is driven by the card, not the checkbox, because the holder constructor makes
        // the checkbox unclickable and disabled.
        cardView.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        target.chbx.setTotal_time(200);
                        // The checkbox state is read before it is flipped. Checked means deselect:
                        // the path is removed and the slot is set to -1. Otherwise the path is
                        // added and the slot stores its own index. For example, clicking unchecked
                        // row 3 adds albums.get(paths.get(3)).getPath() and sets
                        // selectedFolderPositions[3] to 3.
                        if (target.chbx.checked) {
                            GalleryFragment.selectedFolderPaths.remove(
                                    target.adapter
                                            .albums
                                            .get(
                                                    target.adapter.paths.get(target.getAdapterPosition()))
                                            .getPath());
                            // -1 never equals an adapter position, so a later bind of this row
                            // shows it unchecked.
                            GalleryFragment.selectedFolderPositions.set(target.getAdapterPosition(), -1);
                        } else {
                            GalleryFragment.selectedFolderPaths.add(
                                    target.adapter
                                            .albums
                                            .get(
                                                    target.adapter.paths.get(target.getAdapterPosition()))
                                            .getPath());
                            GalleryFragment.selectedFolderPositions.set(target.getAdapterPosition(), target.getAdapterPosition());
                        }
                        // Flipped only after both shared collections are updated, so they agree
                        // with the new visual state.
                        target.chbx.setChecked(!target.chbx.checked);
                        // Listeners get no payload and must read the shared GalleryFragment
                        // collections themselves.
                        target.adapter.onClickListener.onResult(null);
                    }
                });
    }

    @Override
    @CallSuper
    public void unbind() {
        FolderAdapter.ViewHolder target = this.target;
        // A second unbind throws instead of silently passing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.folder_name = null;
        target.folder_image = null;
        target.chbx = null;

        cardView.setOnClickListener(null);
        cardView = null;
    }
}
