/*
 * Binds CreateFolderDialog's name field and its two buttons. The constructor puts the EditText
 * into the dialog's edit_text field, then gives the cancel and OK views debouncing listeners that
 * both call onClick(View), which picks the branch by id. The button views are kept for unbind,
 * which clears edit_text and both listeners. A lookup fails if source lacks an id or the field's
 * view is not an EditText.
 */
package com.tortemex.tinypng.Dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tortemex.tinypng.R;

public class CreateFolderDialog_ViewBinding implements Unbinder {
    public CreateFolderDialog target;

    public View cancelButtonView;
    public View okButtonView;

    @UiThread
    public CreateFolderDialog_ViewBinding(final CreateFolderDialog target, View source) {
        this.target = target;

        View view;
        // Bound before the buttons, so edit_text is set before any click can reach onClick.
        target.edit_text = Utils.findRequiredViewAsType(source, R.id.edit_text, "field 'edit_text'", EditText.class);
        // The same cancel_sure and ok_sure ids as AreYouSureFragment, found in this dialog's own
        // layout.
        view = Utils.findRequiredView(source, R.id.cancel_sure, "method 'onClick'");
        cancelButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ok_sure, "method 'onClick'");
        okButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // A local copy keeps the dialog reachable after this.target is cleared, so its field can
        // still be set to null; a second unbind throws.
        CreateFolderDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.edit_text = null;

        // Removing the listeners stops the buttons from calling a dialog that has been unbound.
        cancelButtonView.setOnClickListener(null);
        cancelButtonView = null;
        okButtonView.setOnClickListener(null);
        okButtonView = null;
    }
}
