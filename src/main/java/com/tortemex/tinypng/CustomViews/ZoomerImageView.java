/*
 * An ImageView subclass that holds the views, activity and image file for a zoomed preview and
 * offers the file for sharing. A tap on the share layout turns imageFile into a file Uri, hands it
 * to a new ShareFragment and shows that fragment as a dialog on activity. imageFile and activity
 * must be assigned before that tap.
 */
package com.tortemex.tinypng.CustomViews;


import android.animation.Animator;
import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.util.AppUtils;

import butterknife.OnClick;

import com.google.android.gms.ads.AdView;

import com.tortemex.tinypng.Dialogs.ShareFragment;
import com.tortemex.tinypng.R;

import java.io.File;

public class ZoomerImageView extends ImageView {
    public ImageView previewImage;
    public FragmentActivity activity;
    public File imageFile;
    public Animator animator;
    public AdView adView;
    public View overlayView;
    public LinearLayout adContainer;

    public ZoomerImageView(@NonNull Context context, AttributeSet attrs) {

        super(context, attrs);
    }

    @OnClick(R.id.zoomer_shareLay)
    public void onClick() {
        // A Uri built from the file path, passed to the share dialog through its public uri field
        // rather than through fragment arguments.
        Uri uri = Uri.fromFile(imageFile);
        ShareFragment fragment = new ShareFragment();
        fragment.uri = uri;
        AppUtils.showDialog(activity, fragment);

    }

}
