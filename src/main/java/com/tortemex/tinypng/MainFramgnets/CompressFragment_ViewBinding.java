/*
 * Connects CompressFragment to its layout. The constructor looks up each required view by id,
 * stores it in the fragment's public fields and attaches click listeners, and unbind undoes all of
 * it. The three option views forward taps to the fragment's onClick, while the start card chooses
 * its action from the fragment's current writing mode. Because unbind nulls the view fields, the
 * null checks in advance and compressCurrent guard against views that are already gone.
 */
package com.tortemex.tinypng.MainFramgnets;

import app.util.AppUtils;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.CreateFolderHandler;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tortemex.tinypng.Activites.MainActivity;
import com.tortemex.tinypng.CustomViews.RingLoadingGradientView;
import com.tortemex.tinypng.Dialogs.CreateFolderDialog;
import com.tortemex.tinypng.R;

public class CompressFragment_ViewBinding implements Unbinder {
    /**
     * Fragment being bound; set to null by unbind, which marks the bindings as cleared.
     */
    public CompressFragment target;

    /**
     * Views that carry click listeners, kept so unbind can detach them.
     */
    public View folderCustomView;
    public View folderTinyPngView;
    public View overwriteView;
    public View startCardView;

    @UiThread
    public CompressFragment_ViewBinding(final CompressFragment target, View source) {
        this.target = target;

        // Each lookup raises an error naming the given field when the view is missing or of
        // another type.
        target.start_and_count_TV = Utils.findRequiredViewAsType(source, R.id.start_and_count_TV, "field 'start_and_count_TV'", TextView.class);
        target.ringLoadingGradientView = Utils.findRequiredViewAsType(source, R.id.loading_ring, "field 'ringLoadingGradientView'", RingLoadingGradientView.class);
        View view = Utils.findRequiredView(source, R.id.folder_custom, "field 'folder_custom' and method 'onClick'");
        target.folder_custom = Utils.castView(view, R.id.folder_custom, "field 'folder_custom'", TextView.class);
        folderCustomView = view;
        // Taps are debounced, so a rapid second tap is dropped, and then passed to the fragment's
        // onClick with the tapped view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view= Utils.findRequiredView(source, R.id.folder_tinypng, "field 'folder_tinypng' and method 'onClick'");
        target.folder_tinypng = Utils.castView(view, R.id.folder_tinypng, "field 'folder_tinypng'", TextView.class);
        folderTinyPngView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.overwrite, "field 'overwrite' and method 'onClick'");
        target.overwrite = Utils.castView(view, R.id.overwrite, "field 'overwrite'", TextView.class);
        overwriteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The start card gets no handler method of its own on the fragment; its listener below
        // decides from the chosen writing mode.
        view = Utils.findRequiredView(source, R.id.startCard, "field 'startCard' and method 'start'");
        target.startCard = Utils.castView(view, R.id.startCard, "field 'startCard'", CardView.class);
        startCardView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                switch (target.writing)
                {
                    // copyToFolder asks for a folder name through CreateFolderDialog, with a
                    // CreateFolderHandler on the fragment as its listener, and starts nothing
                    // here.
                    case copyToFolder: {
                        MainActivity activity = target.getMainActivity();
                        CreateFolderHandler callback = new CreateFolderHandler(target);
                        CreateFolderDialog dialog = new CreateFolderDialog();
                        dialog.listener = callback;
                        AppUtils.showDialog(activity, dialog);
                        break;
                    }
                    // copyToTinyPngFolder sets the folder name and falls through into overWrite,
                    // which marks the run active and starts compression.
                    case copyToTinyPngFolder:
                        target.folderName = "TinyPng";
                    case overWrite:
                        target.running = true;
                        target.startCompression();
                        break;
                }
            }
        });
        target.options_layout = Utils.findRequiredViewAsType(source, R.id.options_layout, "field 'options_layout'", LinearLayout.class);
        target.size_limit_edit_text = Utils.findRequiredViewAsType(source, R.id.size_limit_edit_text, "field 'size_limit_edit_text'", EditText.class);
        target.recommended = Utils.findRequiredViewAsType(source, R.id.recommended, "field 'recommended'", TextView.class);
        target.method_name = Utils.findRequiredViewAsType(source, R.id.method_name, "field 'method_name'", TextView.class);
        target.mandatory = Utils.findRequiredViewAsType(source, R.id.mandatory, "field 'mandatory'", TextView.class);
        target.optional = Utils.findRequiredViewAsType(source, R.id.optional, "field 'optional'", TextView.class);
        target.limit_size_cont = Utils.findRequiredViewAsType(source, R.id.limit_size_cont, "field 'limit_size_cont'", LinearLayout.class);
        target.loading_indicator = Utils.findRequiredViewAsType(source, R.id.loading_indicator, "field 'loading_indicator'", ImageView.class);
        target.parent_scroll = Utils.findRequiredViewAsType(source, R.id.parent_scroll, "field 'parent_scroll'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second call throws because target is already null.
        CompressFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // Nulls every view field the constructor set, so the fragment holds no views after
        // unbinding.
        target.start_and_count_TV = null;
        target.ringLoadingGradientView = null;
        target.folder_custom = null;
        target.folder_tinypng = null;
        target.overwrite = null;
        target.startCard = null;
        target.options_layout = null;
        target.size_limit_edit_text = null;
        target.recommended = null;
        target.method_name = null;
        target.mandatory = null;
        target.optional = null;
        target.limit_size_cont = null;
        target.loading_indicator = null;
        target.parent_scroll = null;
        // Detaches each listener so the views no longer call into the fragment.
        folderCustomView.setOnClickListener(null);
        folderCustomView = null;
        folderTinyPngView.setOnClickListener(null);
        folderTinyPngView = null;
        overwriteView.setOnClickListener(null);
        overwriteView = null;
        startCardView.setOnClickListener(null);
        startCardView = null;
    }
}
