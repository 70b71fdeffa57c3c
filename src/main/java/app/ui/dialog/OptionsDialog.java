/*
 * Dialog fragment for the about box. onCreateView inflates the layout, styles the dialog window
 * (no title, rounded background, custom window animation) and routes both the page button and the
 * close button to onClick. onClick opens the app page through AppController for the page button,
 * and dismisses the dialog for either button.
 */
package app.ui.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.tortemex.tinypng.AppController;
import com.tortemex.tinypng.R;

/**
 * "About us": the app's name and what it does, and a button to the app's page.
 */
public class OptionsDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Page id passed to AppController.openFacebookPage; the tests build the expected page links
     * from it.
     */
    public static final String PAGE_ID = "100000000000000";

    @Override
    public void onClick(@NonNull View v) {
        // When the fragment is detached from its activity, the click is ignored entirely and the
        // dialog stays.
        if (this.getActivity() == null) {
            return;
        }
        if (v.getId() == R.id.options_page) {
            AppController.getInstance().openFacebookPage(getActivity(), "page", PAGE_ID);
        }
        // Allowing state loss lets the dismiss go through even after the activity has saved its
        // state, instead of throwing.
        this.dismissAllowingStateLoss();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_options, container, false);

        // The dialog or its window can be null, for example when the fragment is shown embedded
        // rather than as a dialog; styling is then skipped.
        if (this.getDialog() != null && this.getDialog().getWindow() != null) {
            // requestFeature must run before the window's content is set, which DialogFragment
            // does after onCreateView returns.
            this.getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            this.getDialog().getWindow().setBackgroundDrawableResource(R.drawable.search_bar_round);
            this.getDialog().getWindow().setWindowAnimations(R.style.MyAnimation_Window);
        }

        rootView.findViewById(R.id.options_page).setOnClickListener(this);
        rootView.findViewById(R.id.options_close).setOnClickListener(this);
        return rootView;
    }
}
