/*
 * Turns a selected menu id from 0 to 4 into one action for the activity: a dialog, the
 * tutorial-or-API-key flow, or the Play Store page. The recycler's adapter is refreshed before
 * every dispatch; other ids only refresh it, and with no adapter nothing happens at all.
 */
package app.ui.menu;

import app.util.AppUtils;

import android.support.v7.widget.RecyclerView;

import app.placeholder.UnsupportedHandler;
import app.ui.dialog.OptionsDialog;

import com.tortemex.tinypng.Activites.MainActivity;
import com.tortemex.tinypng.Dialogs.Language_Dialog;
import com.tortemex.tinypng.Dialogs.TutorialDialog;

public class OnMenuItemSelectedListener extends UnsupportedHandler {
    public final MainActivity activity;
    public final RecyclerView recyclerView;

    public OnMenuItemSelectedListener(MainActivity activity, RecyclerView recyclerView) {
        this.activity = activity;
        this.recyclerView = recyclerView;
    }

    @Override
    public void handle(int id) {
        // Without an adapter even a valid id is ignored, since the switch is never reached.
        if (recyclerView.getAdapter() == null) {
            return;
        }

        // Rebinds every row on each handled call, whatever the id.
        recyclerView.getAdapter().notifyDataSetChanged();

        switch (id) {
            case 0:
                AppUtils.showDialog(activity, new Language_Dialog());
                break;
            case 1:
                activity.showTutorialOrApiKey();
                break;
            case 2:
                AppUtils.showDialog(activity, TutorialDialog.create(false, false));
                break;
            case 3:
                AppUtils.showDialog(activity, new OptionsDialog());
                break;
            case 4:
                MainActivity.openPlayStore(activity);
                break;
            default:
                // No action for unsupported menu items
                break;
        }
    }
}
