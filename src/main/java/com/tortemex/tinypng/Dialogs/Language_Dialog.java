/*
 * Shows an untitled, resized dialog listing eleven languages, each with a flag and its native
 * name, and switches the app's locale when one is tapped. onCreateView styles the window and
 * attaches supportedAdapter, whose constructor fills a fixed list; onResume then sizes the window
 * against the screen. A row tap maps the row's adapter position to a language code, saves it with
 * AppUtils.putString, makes it the default locale and the base context's configuration, and
 * recreates the activity so its text reloads. The list order in the adapter constructor and the
 * position checks in onClick must stay in step.
 */
package com.tortemex.tinypng.Dialogs;

import android.support.v4.app.DialogFragment;
import app.util.AppUtils;

import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import app.model.ResponseInfo;

import com.tortemex.tinypng.R;
import com.tortemex.tinypng.Utitltes.other.LinearLayoutManagerEXT;

import java.util.ArrayList;
import java.util.Locale;

public class Language_Dialog extends DialogFragment {
    @Override
    public void onResume() {
        super.onResume();
        if (getContext() != null && getDialog() != null &&
                getDialog().getWindow() != null) {

            // Sizing happens here rather than in onCreateView because the dialog window is already
            // showing by now. Width is the screen width less AppUtils.dpToPx(50), and height is
            // the display height less AppUtils.dpToPx(100). For example, if those return 150 and
            // 300 on a 1080 by 1920 screen, the window is 930 by 1620.
            getDialog().getWindow().setLayout((AppUtils.getScreenWidth(getContext()) - AppUtils.dpToPx(50,
                    getContext())),
                    (getContext().getResources().getDisplayMetrics().heightPixels - AppUtils.dpToPx(100
                            , getContext())));
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.fragment_supported, container, false);
        if (getDialog() != null && getDialog().getWindow() != null) {
            // requestFeature has to run before the window receives its content, which
            // DialogFragment sets only after onCreateView returns.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setBackgroundDrawableResource(R.drawable.search_bar_round);
            getDialog().getWindow().setWindowAnimations(R.style.MyAnimation_Window);
        }
        RecyclerView supportedRecycler = rootView.findViewById(R.id.supported_recycler);

        supportedRecycler.setLayoutManager(new LinearLayoutManagerEXT(getContext(),
                LinearLayoutManagerEXT.VERTICAL, false));
        supportedRecycler.setAdapter(new supportedAdapter());
        return rootView;
    }


    public class supportedAdapter extends RecyclerView.Adapter<Language_Dialog.supportedAdapter.SupportedItemViewHolder> {

        /**
         * Rows in display order; each entry keeps the flag drawable in code and the native
         * language name in message, which onBindViewHolder reads.
         */
        public final ArrayList<ResponseInfo> arrayList = new ArrayList<ResponseInfo>();

        /**
         * This order is the contract with onClick: index 0 is Arabic, 1 is English, and French
         * through Hindi sit at 2 to 10. Adding, removing or moving an entry without changing
         * onClick loads the wrong language.
         */
        public supportedAdapter() {
            arrayList.add(new ResponseInfo(R.drawable.egypt, "عربي", Boolean.TRUE));
            arrayList.add(new ResponseInfo(R.drawable.united_kingdom,
                    "English", Boolean.TRUE
            ));
            arrayList.add(new ResponseInfo(R.drawable.france, "français", Boolean.TRUE));
            arrayList.add(new ResponseInfo(R.drawable.portugal, "português", Boolean.TRUE));
            arrayList.add(new ResponseInfo(R.drawable.russia, "Русский", Boolean.TRUE));
            arrayList.add(new ResponseInfo(R.drawable.japan, "日本語", Boolean.TRUE));
            arrayList.add(new ResponseInfo(R.drawable.china, "汉语", Boolean.TRUE));
            arrayList.add(new ResponseInfo(R.drawable.south_korea,
                    "한국말", Boolean.TRUE
            ));
            arrayList.add(new ResponseInfo(R.drawable.germany,
                    "Deutsch", Boolean.TRUE
            ));
            arrayList.add(new ResponseInfo(R.drawable.italy,
                    "Italiano", Boolean.TRUE
            ));
            arrayList.add(new ResponseInfo(R.drawable.india,
                    "हिंदुस्तानी", Boolean.TRUE
            ));
        }

        @Override
        public void onBindViewHolder(@NonNull SupportedItemViewHolder holder, int position) {
            // Reads the entry at the holder's current adapter position rather than the position
            // argument.
            final ResponseInfo model = arrayList.get(holder.getAdapterPosition());
            holder.logoName.setText(model.message);
            holder.logo.setImageResource(model.code);
        }

        @Override
        public int getItemCount() {
            return arrayList.size();
        }

        @NonNull
        @Override
        public SupportedItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new SupportedItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.support_item, parent, false));
        }

        public class SupportedItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public final TextView logoName;
            public final TextView supportedText;
            public final ImageView logo;

            public SupportedItemViewHolder(View itemView) {
                super(itemView);
                logoName = itemView.findViewById(R.id.logo_name);
                logo = itemView.findViewById(R.id.logo);
                supportedText = itemView.findViewById(R.id.supported_text);
                // INVISIBLE rather than GONE keeps the text's space in the row layout.
                supportedText.setVisibility(View.INVISIBLE);
                itemView.setOnClickListener(this);
            }

            /**
             * Configuration.setLocale exists only from API 17, hence this annotation.
             */
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
            @Override
            public void onClick(View v) {
                // Without an activity there is nothing to reconfigure, so the tap is ignored and
                // the dialog stays open.
                if (getActivity() == null)
                    return;
                // dismissAllowingStateLoss lets the dismissal commit even if the activity's state
                // has already been saved.
                Language_Dialog.this.dismissAllowingStateLoss();
                String languageToLoad;

                final int layoutPosition = getAdapterPosition();
                // Position 1 (English) has no branch and, like any position outside 0 to 10, falls
                // through to "en". Tapping the Русский row at position 4 gives "ru".
                if (layoutPosition == 0) {
                    languageToLoad = "ar";
                } else if (layoutPosition == 2) {
                    languageToLoad = "fr";
                } else if (layoutPosition == 3) {
                    languageToLoad = "pt";
                } else if (layoutPosition == 4) {
                    languageToLoad = "ru";
                } else if (layoutPosition == 5) {
                    languageToLoad = "ja";
                } else if (layoutPosition == 6) {
                    languageToLoad = "zh";
                } else if (layoutPosition == 7) {
                    languageToLoad = "ko";
                } else if (layoutPosition == 8) {
                    languageToLoad = "de";
                } else if (layoutPosition == 9) {
                    languageToLoad = "it";
                } else if (layoutPosition == 10) {
                    languageToLoad = "hi";
                } else {
                    languageToLoad = "en";
                }

                Configuration config = getResources().getConfiguration();
                Locale locale = new Locale(languageToLoad);
                // The code is stored under the "language" key before the locale is applied.
                AppUtils.putString("language", languageToLoad);
                // Setting the process default as well makes later Locale.getDefault() calls follow
                // the chosen language.
                Locale.setDefault(locale);
                config.setLocale(locale);
                // Pushes the updated configuration into the activity's base context resources so
                // that resource lookups resolve against the new locale.
                getActivity().getBaseContext().getResources().updateConfiguration(config, getActivity().getBaseContext().getResources().getDisplayMetrics());
                // recreate rebuilds the activity, so its views inflate again with strings for the
                // new locale.
                getActivity().recreate();
            }
        }
    }
}
