/*
 * A dialog that asks for a folder name and reports the result to a handler. Cancel reports false
 * with an empty name and closes; OK with a name reports true with that name and closes. listener
 * must be set before a tap and must be a CreateFolderHandler, because each report goes through a
 * cast to that type. The window background is made transparent so only the layout's own shapes
 * show.
 */
package com.tortemex.tinypng.Dialogs;

import android.support.v4.app.DialogFragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import app.ui.CreateFolderHandler;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tortemex.tinypng.Activites.MainActivity;
import com.tortemex.tinypng.R;

public class CreateFolderDialog extends DialogFragment {
    public View rootView;
    @BindView(R.id.edit_text)
    public EditText edit_text;
    /**
     * Declared as the empty CreateFolderCallback but always cast to CreateFolderHandler when used.
     */
    public CreateFolderCallback listener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.dialog_create_folder, container);
        ButterKnife.bind(this, rootView);
        if ((getDialog() != null) && (getDialog().getWindow() != null)) {
            // Transparent window background, so the inflated layout shapes the dialog.
            getDialog().getWindow().setBackgroundDrawableResource(R.drawable.transparent);
        }
        return rootView;
    }

    @OnClick({R.id.cancel_sure, R.id.ok_sure})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_sure: {
                ((CreateFolderHandler) listener).onFolderCreated(false, "");
                break;
            }

            case R.id.ok_sure: {
                // An empty name shows a toast and does not call the handler, but the dialog is
                // kept open for a name.
                if ((edit_text.getText() == null) || (edit_text.getText().toString().equals(""))) {
                    MainActivity.showToast(getActivity(), getString(R.string.write_folder_name), (ViewGroup) getDialog().getWindow().getDecorView(), 2000, true);
                    return;
                } else {
                    String folderName = edit_text.getText().toString();
                    ((CreateFolderHandler) listener).onFolderCreated(true, folderName);
                }
            }
        }
        // Every other tap closes the dialog.
        dismissAllowingStateLoss();
    }

    /**
     * Has no methods; callers reach the handler through the CreateFolderHandler cast in onClick.
     */
    public interface CreateFolderCallback {
    }
}
