/*
 * Dialog that shows infoText in a styled window, with one button that closes it. infoText must be
 * set before the view is created, because onCreateView reads it only once.
 */
package app.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.tortemex.tinypng.AppController;
import com.tortemex.tinypng.R;

public class InfoDialogFragment extends android.support.v4.app.DialogFragment implements View.OnClickListener {
    public String infoText;

    @Override
    public void onClick(@NonNull View v) {
        if (this.getActivity() == null) {
            // Clicks that arrive after detaching are ignored.
            return;
        }
        if (v.getId() == R.id.ok_sure) {
            // Dismissing this way does not throw when the activity has already saved its state.
            this.dismissAllowingStateLoss();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView;

        rootView = inflater.inflate(R.layout.fragment_info, container);

        if (this.getDialog() != null && this.getDialog().getWindow() != null) {
            // requestFeature must run before the window gets its content, so the title is removed
            // here, before the view is returned.
            this.getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            this.getDialog().getWindow().setBackgroundDrawableResource(R.drawable.search_bar_round);
            this.getDialog().getWindow().setWindowAnimations(R.style.MyAnimation_Window);
        }

        final TextView textView = rootView.findViewById(R.id.info_dialog);
        final Button closeBtn = rootView.findViewById(R.id.ok_sure);

        if (this.getActivity() != null && AppController.getInstance().isArabic()) {
            // For Arabic the text is set to 11, in sp, the unit setTextSize(float) uses.
            textView.setTextSize(11.f);

        }

        // A null infoText leaves the view with empty text.
        textView.setText(infoText);
        closeBtn.setOnClickListener(this);
        return rootView;
    }
}
