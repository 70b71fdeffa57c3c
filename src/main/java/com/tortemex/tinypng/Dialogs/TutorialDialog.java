/*
 * Runs a full-screen, non-cancelable tutorial pager whose page set depends on sdcardMode: three SD
 * card pages or six general ones. onCreateView binds views through TutorialDialog_ViewBinding,
 * fills pages, hands them to GroupPagerAdapter, and ties a CircleIndicator to the pager. The done
 * button's handler, installed by the binding, reads pages and both mode flags to either advance
 * one page or finish and start the next step.
 */
package com.tortemex.tinypng.Dialogs;

import android.support.v4.app.DialogFragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.model.ImageSize;
import app.ui.pager.GroupPagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tortemex.tinypng.AppController;
import com.tortemex.tinypng.R;

import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator;

public class TutorialDialog extends DialogFragment {

    @BindView(R.id.viewPager)
    public ViewPager viewPager;
    @BindView(R.id.inicator)
    public CircleIndicator circleIndicatorView;
    @BindView(R.id.done)
    public ImageView done;
    public View rootView;

    /**
     * Shared with the done-button handler, which treats index pages.size() - 1 as the last page.
     */
    public final ArrayList<ImageSize> pages = new ArrayList<>();
    /**
     * Read only on finish, and only when sdcardMode is false, to decide whether ApiKeyFragment
     * follows.
     */
    public Boolean apiKeyMode = Boolean.TRUE;
    public Boolean sdcardMode = Boolean.TRUE;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
      super.onCreateView(inflater, container, savedInstanceState);

      // ButterKnife.bind below needs this view, since it looks up the pager, indicator and done
      // button beneath it.
      rootView = inflater.inflate(R.layout.fragment_tutorial, container);
      ButterKnife.bind(this, rootView);

      if (sdcardMode) {
        // This first SD card page passes 0 where every other page passes a drawable.
        pages.add(new ImageSize(R.string.sdcard_per, R.string.sdcard_desc, 0));
        pages.add(new ImageSize(R.string.sdcar_title_1, R.string.sdcar_desc_1,
                R.drawable.sdcard_1png));
        pages.add(new ImageSize(R.string.sdcar_title_2, R.string.sdcar_desc_2, R.drawable
                .sdcard_2png));
      } else {
        pages.add(new ImageSize(R.string.tut_title_1, R.string.tut_desc_1,
                R.drawable.screen1));

        pages.add(new ImageSize(R.string.tut_title_2, R.string.tut_desc_2, R.drawable
                .screen2));

        pages.add(new ImageSize(R.string.tut_title_3, R.string.tut_desc_3,
                R.drawable.screen3));

        pages.add(new ImageSize(R.string.tut_title_4, R.string.tut_desc_4,
                R.drawable.screen4));

        pages.add(new ImageSize(R.string.tut_title_5, R.string.tut_desc_5,
                R.drawable.screen5));

        pages.add(new ImageSize(R.string.tut_title_6, R.string.tut_desc_6,
                R.drawable.screen6));
      }
      // The child fragment manager keeps the page fragments owned by this dialog rather than by
      // the host activity.
      final GroupPagerAdapter pagerAdapter = new GroupPagerAdapter(getChildFragmentManager(), pages);

      // Back presses and outside taps cannot close the dialog; only the done button on the last
      // page dismisses it.
      setCancelable(false);
      viewPager.setAdapter(pagerAdapter);
      circleIndicatorView.setViewPager(viewPager);

      if (AppController.getInstance().isArabic()) {
        // When AppController.getInstance().isArabic() holds, the pager is mirrored horizontally and the done icon
        // is turned by 90 degrees.
        viewPager.setRotationY(180);
        done.setRotation(90);
      }
      return rootView;
    }

    /**
     * The framework re-creates the fragment through this no-argument constructor. Such an instance
     * has the TRUE defaults for both flags, because create stores them in fields rather than in
     * arguments.
     */
    public TutorialDialog() {
    }

    /**
     * create only sets the fields; the dialog must be shown afterwards, since onCreateView reads
     * sdcardMode when building pages.
     */
    public static TutorialDialog create(Boolean apiKeyMode, Boolean sdcardMode) {
      TutorialDialog tutorialDialog = new TutorialDialog();
      tutorialDialog.apiKeyMode = apiKeyMode;
      tutorialDialog.sdcardMode = sdcardMode;

      return tutorialDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // setStyle must run before the dialog is created, hence onCreate.
      setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }
}
