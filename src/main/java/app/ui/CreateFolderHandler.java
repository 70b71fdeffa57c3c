/*
 * Starts compression after the folder dialog reports success; a failure leaves the fragment
 * unchanged.
 */
package app.ui;

import com.tortemex.tinypng.Dialogs.CreateFolderDialog;
import com.tortemex.tinypng.MainFramgnets.CompressFragment;

public class CreateFolderHandler implements CreateFolderDialog.CreateFolderCallback {
    public final CompressFragment fragment;

    public CreateFolderHandler(final CompressFragment fragment) {
        this.fragment = fragment;
    }

    public void onFolderCreated(final boolean success, final String folder) {
        if (success) {
            this.fragment.running = true;
            // For example, "My Pics-2!" becomes "MyPics-2": only ASCII letters, digits, dots and
            // hyphens are kept.
            this.fragment.folderName = folder.replaceAll("[^a-zA-Z0-9.\\-]", "");
            this.fragment.startCompression();
        }
    }
}
