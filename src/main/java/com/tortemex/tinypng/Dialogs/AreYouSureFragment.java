/*
 * A confirmation dialog with a title, a message and two buttons that reports the choice through
 * ResultCallback. newInstance fills the public fields; onCreateView reads them: a message resource
 * beats messageText, a title shows only when set, and the button labels and small-text sizes apply
 * only when okTextRes is nonzero. Each button dismisses the dialog and then reports true or false.
 * Taps that arrive after the fragment has left its activity are ignored.
 */
package com.tortemex.tinypng.Dialogs;

import android.support.v4.app.DialogFragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tortemex.tinypng.R;

/**
 * The dialog does not put its settings into fragment arguments; they live only in these public
 * fields.
 */
public class AreYouSureFragment extends DialogFragment {

    /**
     * Called after dismissal with true for OK and false for cancel; null means no callback.
     */
    public ResultCallback listener;
    /**
     * 0 keeps the title already in the layout.
     */
    @StringRes
    public int titleRes = 0;
    @StringRes
    public int messageRes = 0;
    /**
     * Used only when messageRes is 0.
     */
    public String messageText = "";
    @StringRes
    public int okTextRes;
    @StringRes
    public int cancelTextRes;
    /**
     * Applies only when okTextRes is set.
     */
    public boolean smallText;


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_sure, container);
        ButterKnife.bind(this, rootView);
        if ((getDialog() != null) && (getDialog().getWindow() != null)) {

            // The window has no title bar, has rounded background art and uses the window
            // animation style.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setBackgroundDrawableResource(R.drawable.search_bar_round);
            getDialog().getWindow().setWindowAnimations(R.style.MyAnimation_Window);
        }

        TextView textView = rootView.findViewById(R.id.sure_text);
        Button cancel = rootView.findViewById(R.id.cancel_sure);
        Button ok = rootView.findViewById(R.id.ok_sure);
        TextView titleText = rootView.findViewById(R.id.sure_text_title);
        // Example: messageRes 0 with messageText "Delete?" shows "Delete?"; a nonzero messageRes
        // wins over any text.
        if (messageRes != 0) {
            textView.setText(messageRes);
        } else {
            textView.setText(messageText);
        }
        if (titleRes != 0) titleText.setText(titleRes);

        // With okTextRes set, cancelTextRes is also used as a string resource, so it must be a
        // valid one.
        if (okTextRes != 0) {

            if (smallText) {
                // These sizes are in sp, the unit setTextSize(float) uses.
                textView.setTextSize(13);
                titleText.setTextSize(17);

            }

            ok.setText(okTextRes);
            cancel.setText(cancelTextRes);
        }

        return rootView;
    }

    @OnClick({R.id.cancel_sure, R.id.ok_sure})
    public void onClick(@NonNull View v) {
        // A tap after detach does nothing, not even a dismiss.
        if (getActivity() == null) return;
        try {
            switch (v.getId()) {
                case R.id.cancel_sure: {
                    // The dialog closes before the callback runs, and closes even when no listener
                    // is set.
                    dismissAllowingStateLoss();
                    if (listener == null) return;
                    listener.onResult(false);
                    break;
                }

                case R.id.ok_sure: {
                    dismissAllowingStateLoss();
                    if (listener == null) return;
                    listener.onResult(true);
                    break;
                }
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Receives the user's choice; the value is boxed but is only ever true or false here.
     */
    public interface ResultCallback {
        void onResult(Boolean res);
    }

    /**
     * Example: newInstance(title, msg, 0, 0, false, cb) uses the layout's button labels and sizes,
     * because okTextRes is 0. messageText is not set here and stays empty.
     */
    public static AreYouSureFragment newInstance(@StringRes int titleRes, @StringRes int messageRes, @StringRes int okTextRes, @StringRes int cancelTextRes, boolean smallText, ResultCallback listener) {

        AreYouSureFragment fragment = new AreYouSureFragment();
        fragment.listener = listener;
        fragment.titleRes = titleRes;
        fragment.messageRes = messageRes;
        fragment.okTextRes = okTextRes;
        fragment.cancelTextRes = cancelTextRes;
        fragment.smallText = smallText;
        return fragment;
    }

}
