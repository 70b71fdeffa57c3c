/*
 * Connects a GalleryFragment to its layout: the constructor finds the six views by id, stores them
 * in the fragment's fields, and routes clicks on select_all, done and folder_lay through
 * DebouncedClickListener to the fragment's onClick. unbind undoes this, nulling the fragment's
 * view fields and clearing the three click listeners, and a second call throws
 * IllegalStateException.
 */
package com.tortemex.tinypng.MainFramgnets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.click.DebouncedClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.tortemex.tinypng.R;

public class GalleryFragment_ViewBinding implements Unbinder {
    public GalleryFragment target;

    /**
     * The three clickable views are kept here so unbind can remove their listeners after the
     * fragment's fields are nulled.
     */
    public View selectAllView;
    public View doneView;
    public View folderLayView;

    /**
     * Each lookup fails at once if the id is missing or the view has the wrong type, and the
     * description string names the field and method in that error.
     */
    @UiThread
    public GalleryFragment_ViewBinding(final GalleryFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.select_all, "field 'selectAll' and method 'onClick'");
        target.selectAll = Utils.castView(view, R.id.select_all, "field 'selectAll'", TextView.class);
        selectAllView = view;
        // The clicked view is passed on, so GalleryFragment.onClick can switch on its id.
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_select_image, "field 'mRecyclerView'", RecyclerView.class);
        target.option_text = Utils.findRequiredViewAsType(source, R.id.option_text, "field 'option_text'", TextView.class);
        view = Utils.findRequiredView(source, R.id.done, "field 'done' and method 'onClick'");
        target.done = Utils.castView(view, R.id.done, "field 'done'", ImageView.class);
        doneView = view;
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.folder_lay, "field 'folder_lay' and method 'onClick'");
        target.folder_lay = Utils.castView(view, R.id.folder_lay, "field 'folder_lay'", LinearLayout.class);
        folderLayView = view;
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.foldersCard = Utils.findRequiredViewAsType(source, R.id.foldersCard, "field 'foldersCard'", CardView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GalleryFragment target = this.target;
        // target is cleared before anything else, so a second call finds null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.selectAll = null;
        target.mRecyclerView = null;
        target.option_text = null;
        target.done = null;
        target.folder_lay = null;
        target.foldersCard = null;

        // Listeners are removed through the saved views, since the fragment's fields were nulled
        // just above.
        selectAllView.setOnClickListener(null);
        selectAllView = null;
        doneView.setOnClickListener(null);
        doneView = null;
        folderLayView.setOnClickListener(null);
        folderLayView = null;
    }
}
